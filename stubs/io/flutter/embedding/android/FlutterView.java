// Stand-in for the Flutter embedding's FlutterView, which no registry here serves. Nothing renders
// here; only the render mode that FlutterBoost's config names is kept.
package io.flutter.embedding.android;

public class FlutterView {

    /** How a Flutter page would be drawn: on a SurfaceView or on a TextureView. */
    public enum RenderMode {
        surface,
        texture
    }
}
