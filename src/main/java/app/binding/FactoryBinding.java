/*
 * Pairs a class with a ProviderFactory in two final fields, each set once by the constructor.
 */
package app.binding;

import factory.ProviderFactory;

public final class FactoryBinding {
    public final Class<?> type;
    public final ProviderFactory provider;

    public FactoryBinding(Class<?> type, ProviderFactory provider) {
        this.type = type;
        this.provider = provider;
    }
}
