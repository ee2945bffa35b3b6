// Stand-in for Fabric Loader's EnvType, for running PrismPanel without the loader.
package net.fabricmc.api;

public enum EnvType { CLIENT }
