package raltanor.momen.managetasks;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.Settings;

/**
 * Plays an alarm tone on the alarm stream at full volume, holds that volume while settings change,
 * and starts a vibration pattern. All state is static, so only one player and one vibrator are
 * held at a time.
 */
public class startMedia {
    private static AudioManager audioManager;
    private static MediaPlayer mMediaPlayer;
    private static Vibrator vibrator;
    private static AudioManager audio;
    private static SettingsContentObserver mSettingsContentObserver;
    private static ContentResolver resolver;

    public static void start_media(Uri me, Context context) {
        try {
            // Releases any earlier player and cancels vibration first, so a second call never
            // leaves the old player looping with no way to reach it.
            stop_media();
            audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // Sound only plays in normal ringer mode; in silent or vibrate mode nothing is started
            // and no observer is registered.
            switch (audio.getRingerMode()) {
                case AudioManager.RINGER_MODE_NORMAL:
                    // Because of operator precedence, trim applies to the empty literal and not to
                    // the uri text. A null uri becomes the text "null", which takes the default
                    // tone below.
                    String test = me + "".trim();
                    System.out.println("test" + test);
                    boolean s = test.equalsIgnoreCase("null") | test.equalsIgnoreCase("");
                    // fall back to the default alarm tone when no usable uri was given
                    if (test.length() < 2 | s | test.equalsIgnoreCase(" ")) {
                        me = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
                    }
                    System.out.println(me + " me after");
                    mMediaPlayer = new MediaPlayer();
                    // setDataSource can throw for a uri that cannot be read; the catch below then
                    // plays the default alarm tone instead.
                    mMediaPlayer.setDataSource(context, me);
                    audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                    final int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
                    // Sets the device's alarm stream to its maximum before playback begins; the
                    // volume the user had set is not put back here.
                    audioManager.setStreamVolume(AudioManager.STREAM_ALARM, max, 0);
                    mMediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
                    mMediaPlayer.setLooping(true);
                    // prepare blocks the calling thread until the source is ready.
                    mMediaPlayer.prepare();
                    mMediaPlayer.start();
                    // With looping on, playback does not complete on its own, so this listener
                    // only runs if looping is turned off.
                    mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            audioManager.setStreamVolume(AudioManager.STREAM_ALARM, audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM), 0);
                        }
                    });
                    // keeps the alarm volume at maximum whenever system settings change
                    mSettingsContentObserver = new SettingsContentObserver(new Handler());
                    // stop_media unregisters it, so only the ringing alarm holds the volume.
                    resolver = context.getApplicationContext().getContentResolver();
                    resolver.registerContentObserver(
                            Settings.System.CONTENT_URI, true,
                            mSettingsContentObserver);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            System.out.println("sout : " + e.getMessage());
            System.out.println("sout2 : " + e.getCause());
            // the player that failed is let go (stop_media could not stop it), and a tone that
            // cannot be played falls back to the default alarm tone, once
            if (mMediaPlayer != null) { mMediaPlayer.release(); mMediaPlayer = null; }
            Uri def = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
            if (!def.equals(me)) start_media(def, context);
        }

    }


    public static void start_vibration(Context context) {
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Entries alternate between wait and vibrate times in milliseconds: wait 1 s, vibrate
        // 100,000,000 ms, wait 3 s, and so on. A repeat index of -1 plays the pattern once.
        long[] pattern = {1000, 100 * 1000 * 1000, 3000, 20 * 1000 * 1000, 3000, 100 * 1000 * 1000};
        vibrator.vibrate(pattern, -1);

    }

    /**
     * Safe to call when nothing is playing; the fields are null-checked. The player is nulled
     * after release so it is never used again, and the volume observer is unregistered.
     */
    public static void stop_media() {
        if (vibrator != null) {
            vibrator.cancel();
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.setLooping(false);
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (mSettingsContentObserver != null) {
            resolver.unregisterContentObserver(mSettingsContentObserver);
            mSettingsContentObserver = null;
        }

    }

    /**
     * Any change under Settings.System, including changes to this stream's own volume, pushes the
     * alarm volume back to its maximum.
     */
    public static class SettingsContentObserver extends ContentObserver {

        public SettingsContentObserver(Handler handler) {
            super(handler);
        }

        @Override
        public boolean deliverSelfNotifications() {
            return super.deliverSelfNotifications();
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // Relies on the static audioManager set in start_media, which is assigned before this
            // observer is registered.
            audioManager.setStreamVolume(AudioManager.STREAM_ALARM, audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM), 0);
        }
    }


}
