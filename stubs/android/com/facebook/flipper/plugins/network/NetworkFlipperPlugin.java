// Stand-in for Flipper's network plugin, which no registry serves. Flipper is a desktop debugging
// program that the app reports its traffic to; none runs here, so the plugin holds nothing.
package com.facebook.flipper.plugins.network;

public class NetworkFlipperPlugin {
}
