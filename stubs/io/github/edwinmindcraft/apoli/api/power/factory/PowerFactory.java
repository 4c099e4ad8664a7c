// Stand-in for Apoli's power factory type (the resource power kind).
package io.github.edwinmindcraft.apoli.api.power.factory;

public interface PowerFactory<C> {}
