// Stand-in for Apoli's feature configuration marker.
package io.github.edwinmindcraft.apoli.api;

public interface IDynamicFeatureConfiguration {}
