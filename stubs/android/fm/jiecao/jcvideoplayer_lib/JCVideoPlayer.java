// Stand-in for fm.jiecao.jcvideoplayer_lib.JCVideoPlayer (video is not rebuilt). The app plays no
// video in it, so there is nothing to release and nothing takes the back press.
package fm.jiecao.jcvideoplayer_lib;

public class JCVideoPlayer {

	public static void releaseAllVideos() {
	}

	public static boolean backPress() {
		return false;
	}
}
