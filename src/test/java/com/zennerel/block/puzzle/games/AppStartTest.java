package com.zennerel.block.puzzle.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launchesTheEngineActivity() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppApplication);
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        assertSame(activity, UnityPlayer.currentActivity);
        assertEquals("Block Puzzle", AppActivity.getV(R.string.app_name));
    }
}
