/*
 * Stand-in for the office-document engine's page renderer type (a renderer, not rebuilt here): the
 * host hands one to the engine through ReaderFrame.createRenderer.
 */
package drawing;

public interface PageRenderer {
}
