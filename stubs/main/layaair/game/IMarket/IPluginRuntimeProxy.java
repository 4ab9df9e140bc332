/* Stand-in for the LayaAir engine's runtime proxy interface, which the app implements. */
package layaair.game.IMarket;

public interface IPluginRuntimeProxy {
    String getCacheDir();
}
