/*
 * Stand-in for Rong IM's io.rong.imkit.DefaultExtensionModule, written from this app's calls only:
 * the module RongExtensionManager holds at start, which the app looks for and replaces.
 */
package io.rong.imkit;

public class DefaultExtensionModule implements IExtensionModule {
}
