// Stand-in for Minecraft's registry holder: a bound value.
package net.minecraft.core;

/**
 * Holder.Reference here holds only a value, never a registry.
 */
public interface Holder<T> {
    boolean m_203633_();

    T m_203334_();

    static <T> Holder<T> m_205709_(T value) { return new Reference<>(value); }

    class Reference<T> implements Holder<T> {
        private final T value;

        public Reference(T value) { this.value = value; }

        @Override
        public boolean m_203633_() { return value != null; }

        /**
         * Unbound gives null here, unlike the game, which throws.
         */
        @Override
        public T m_203334_() { return value; }
    }
}
