/*
 * Plays one track through a single MediaPlayer held in a static field and shared by every
 * controller. Starting a new controller resets that shared player, which stops the previous sound.
 * The progress indicator is shown while the player prepares and is hidden when playback starts or
 * setup fails.
 */
package unnamed;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.widget.TextView;

import ring.sltnm.MainActivity;
import ring.sltnm.R;

/**
 * Plays one track at a time through the shared player, and shows its title in the player bar.
 */
public class PlayerController {

    /**
     * Created on the first play and reused by every controller after that.
     */
    public static MediaPlayer player;

    private final Activity activity;
    private final Track track;

    public PlayerController(Activity activity, Track track) {
        this.activity = activity;
        this.track = track;
    }

    /** Plays a URL or file path, stopping what played before. */
    public void playUrl(String url) {
        // reset returns a used player to the idle state that setDataSource requires, and it also
        // stops whatever was playing.
        if (player == null) player = new MediaPlayer();
        else player.reset();
        ((TextView) MainActivity.playerView.findViewById(R.id.title)).setText(track.getTitle());
        try {
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(url);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    MainActivity.hideProgress();
                    mediaPlayer.start();
                }
            });
            MainActivity.showProgress();
            // Preparation runs asynchronously; the progress shown just before is hidden in
            // onPrepared, where playback starts.
            player.prepareAsync();
        } catch (Exception e) {
            MainActivity.hideProgress();
            AppUtils.showShortToast(activity, activity.getString(R.string.calinamadi));
        }
    }
}
