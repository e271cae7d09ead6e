/*
 * Builds SecondActivity through its whole start-up and advances the paused main looper so that
 * work delayed by up to three seconds can run. It then reads the same laid-out decor view tree
 * twice: once through print's depth-first walk, and once by drawing it onto a Canvas backed by a
 * bitmap.
 */
package com.elnenix.nanjingaaa;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app the way Android does (manifest, BaseApplication, SecondActivity), lets it run a few seconds, prints
 * the texts its window shows and writes the window to target/launch.png. Run with: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch {
    @Test
    public void launch() throws Exception {
        SecondActivity activity = Robolectric.buildActivity(SecondActivity.class).setup().get();
        // Robolectric's main looper is paused, so posted and delayed messages run only when the
        // test moves its clock forward.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        View decor = activity.getWindow().getDecorView();
        print(decor);
        // The bitmap takes the decor view's size from the layout pass that setup() ran. A zero
        // width or height would make createBitmap throw.
        Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("window drawn to target/launch.png");
    }

    private static void print(View view) {
        // A view that is hidden or fully clipped returns before its children are visited, so whole
        // off-screen subtrees are skipped.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
