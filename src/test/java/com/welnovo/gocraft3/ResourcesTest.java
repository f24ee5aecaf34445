/*
 * Robolectric tests check the app's packaged resources against its generated R classes: every id
 * resolves back to its own name, the manifest's label, icon and theme match R, the ad video
 * layouts inflate with the expected views, drawables and texts, and every string and drawable
 * meets a content rule. All tests read one Application and its Resources through fields. Small
 * helpers inflate a layout, read a TextView's text, and recover which drawable id a Drawable came
 * from.
 */
package com.welnovo.gocraft3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    /**
     * JUnit builds a fresh instance per test, so these fields take the application Robolectric
     * prepared for that test.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final Resources res = app.getResources();

    @Test
    public void everyIdOfBothRClassesNamesItsOwnResource() throws Exception {
        // Both classes are checked against the app package prefix, so the notifications library's
        // ids must also resolve under it, e.g. "com.welnovo.gocraft3:string/app_name".
        for (Class<?> r : new Class<?>[] {R.class, universal.tools.notifications.R.class}) {
            for (Class<?> type : r.getClasses()) {
                for (Field field : type.getFields()) {
                    String name = "com.welnovo.gocraft3:" + type.getSimpleName() + "/" + field.getName();
                    // getInt(null) reads the static field; the expected name is the first
                    // argument, so a mismatch shows both names.
                    assertEquals(name, res.getResourceName(field.getInt(null)));
                }
            }
        }
    }

    @Test
    public void appStartsFromItsManifestWithAFullScreenTheme() {
        assertEquals(R.class.getPackage().getName(), app.getPackageName());
        assertEquals(R.string.app_name, app.getApplicationInfo().labelRes);
        assertEquals(R.drawable.app_icon, app.getApplicationInfo().icon);
        assertEquals(R.style.UnityThemeSelector, app.getApplicationInfo().theme);
        // The theme must be applied first; the false default makes a missing windowFullscreen
        // attribute fail the assertion.
        app.setTheme(R.style.UnityThemeSelector);
        assertTrue(app.getTheme().obtainStyledAttributes(new int[] {android.R.attr.windowFullscreen}).getBoolean(0, false));
    }

    @Test
    public void videoPlayerScreensInflateWithTheirViews() {
        View play = inflate(R.layout.unityads_view_video_play);
        // The toggle is found inside the play layout, so the mute button views below must be
        // nested in it.
        View toggle = play.findViewById(R.id.unityAdsAudioToggleView);
        assertTrue(play.findViewById(R.id.unityAdsVideoView) instanceof VideoView);
        assertEquals(res.getString(R.string.unityads_buffering_text), text(play, R.id.unityAdsVideoBufferingText));
        for (int id : new int[] {R.id.unityAdsVideoSkipText, R.id.unityAdsVideoCountDown, R.id.unityAdsVideoTimeLeftPrefix,
                R.id.unityAdsVideoTimeLeftText, R.id.unityAdsVideoTimeLeftSuffix}) {
            assertNotNull(play.findViewById(id));
        }
        ImageView waves = toggle.findViewById(R.id.unityAdsMuteButtonSpeakerWaves);
        assertEquals(R.drawable.unityads_icon_speaker_waves, from(waves.getDrawable()));
        assertEquals(R.drawable.unityads_icon_speaker_base, from(toggle.getBackground()));
        assertEquals(res.getString(R.string.unityads_mute_character), text(toggle, R.id.unityAdsMuteButtonSpeakerX));
        View pause = inflate(R.layout.unityads_button_pause).findViewById(R.id.unityAdsPauseButton);
        assertEquals(R.drawable.unityads_background_button_pause, from(pause.getBackground()));
        // The paused layout's root view is itself the ImageView.
        assertEquals(R.drawable.unityads_icon_play, from(((ImageView) inflate(R.layout.unityads_view_video_paused)).getDrawable()));
    }

    @Test
    public void stringsHaveTextsAndDrawablesArePlaceholders() throws Exception {
        for (Field field : R.string.class.getFields()) {
            // Trimming makes whitespace-only strings fail; the field name labels the failure.
            assertTrue(field.getName(), res.getString(field.getInt(null)).trim().length() > 0);
        }
        for (Field field : R.drawable.class.getFields()) {
            // Every drawable must report an intrinsic width of exactly 1.
            assertEquals(field.getName(), 1, res.getDrawable(field.getInt(null), null).getIntrinsicWidth());
        }
    }

    private View inflate(int layout) {
        // With a null parent the inflated root itself is returned.
        return LayoutInflater.from(app).inflate(layout, null);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int from(Drawable drawable) {
        // The shadow reports the resource id the drawable was loaded from, so tests compare ids
        // rather than images.
        return shadowOf(drawable).getCreatedFromResId();
    }
}
