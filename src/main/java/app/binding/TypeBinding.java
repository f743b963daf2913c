/*
 * Pairs a class with a BindingFactory in two final fields, each set once by the constructor.
 */
package app.binding;

import factory.BindingFactory;

public final class TypeBinding {
    public final Class<?> type;
    public final BindingFactory factory;

    public TypeBinding(Class<?> type, BindingFactory factory) {
        this.type = type;
        this.factory = factory;
    }
}
