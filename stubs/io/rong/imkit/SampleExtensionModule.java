/*
 * Stand-in for Rong IM's io.rong.imkit.SampleExtensionModule, written from this app's calls only
 * (new SampleExtensionModule(), registered in place of the default module).
 */
package io.rong.imkit;

public class SampleExtensionModule implements IExtensionModule {
}
