// Stand-in for ExoPlayer 2's DefaultBandwidthMeter: the viewer plays local files, so it measures nothing.
package com.google.android.exoplayer2.upstream;

public class DefaultBandwidthMeter {
}
