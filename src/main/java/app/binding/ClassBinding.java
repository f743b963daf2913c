/*
 * Pairs a class with a parent class and a ConnectorFactory in three final fields, each set once by
 * the constructor.
 */
package app.binding;

import factory.ConnectorFactory;

public final class ClassBinding {
    public final Class<?> type;
    public final Class<?> parent;
    public final ConnectorFactory factory;

    public ClassBinding(Class<?> type, Class<?> parent, ConnectorFactory factory) {
        this.type = type;
        this.parent = parent;
        this.factory = factory;
    }
}
