/*
 * Robolectric tests of the helper classes: each test builds its object directly on the test
 * application and checks one behaviour, from locale-aware capitals and store construction to
 * insets, value equality, process detection and the task dispatcher.
 */
package com.cyrovo.ui;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.res.Configuration;
import android.graphics.Insets;
import android.graphics.Typeface;
import android.view.View;
import android.view.WindowInsets;

import androidx.cardview.widget.CardView;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Locale;

/** The public classes of com.cyrovo.ui that callers use directly. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    /**
     * The Robolectric application, shared as context by every test here.
     */
    final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void allCapsUsesTheContextLocaleAndPassesNull() {
        Configuration turkish = new Configuration();
        // Turkish upper-cases dotted i to İ, so the expected İSTANBUL shows that the method uses
        // the context's locale, not the default one.
        turkish.setLocale(new Locale("tr"));
        AllCapsTransformationMethod caps = new AllCapsTransformationMethod(app.createConfigurationContext(turkish));
        assertEquals("İSTANBUL", caps.getTransformation("istanbul", null));
        // A null source gives null rather than throwing.
        assertNull(caps.getTransformation(null, null));
    }

    @Test
    public void componentFactoryBuildsANewStoreEachTime() {
        // Two factories over the same app supplier: each get must give a distinct store holding
        // the app and the two providers' values.
        LocalStore first = new ComponentFactory(() -> app).get();
        LocalStore second = new ComponentFactory(() -> app).get();
        assertNotSame(first, second);
        assertSame(app, first.context);
        assertEquals(NameValueProvider.InstanceHolder.INSTANCE.get(), first.name);
        // The cast unboxes the provider's Integer to compare it with the int field.
        assertEquals((int) LimitValueProvider.InstanceHolder.INSTANCE.get(), first.limit);
    }

    @Test
    public void hideOnClickMakesTheCardInvisible() {
        CardView card = new CardView(app);
        // The card is both the listener's target and the clicked view; INVISIBLE, unlike GONE,
        // keeps the card's layout space.
        new HideOnClickListener(card).onClick(card);
        assertEquals(View.INVISIBLE, card.getVisibility());
    }

    @Test
    public void insetsListenerSwapsOnlyADifferentTopInset() {
        // System window insets of 1, 2, 3 and 4 for left, top, right and bottom.
        WindowInsetsCompat insets = WindowInsetsCompat.toWindowInsetsCompat(new WindowInsets.Builder()
                .setSystemWindowInsets(Insets.of(1, 2, 3, 4)).build());
        View view = new View(app);
        view.setFitsSystemWindows(true);
        // The delegate asks for top 20, unlike the inset top 2: the view gets padding 20 on top
        // and the other sides as given, and the returned insets report top 0.
        WindowInsetsCompat left = new InsetsListener(i -> 20).onApplyWindowInsets(view, insets);
        assertEquals(20, view.getPaddingTop());
        assertEquals(1, view.getPaddingLeft());
        assertEquals(3, view.getPaddingRight());
        assertEquals(4, view.getPaddingBottom());
        assertEquals(0, left.getSystemWindowInsetTop());

        View same = new View(app);
        same.setFitsSystemWindows(true);
        // Here the delegate returns 2, equal to the inset top, and the padding top is still 2.
        new InsetsListener(i -> 2).onApplyWindowInsets(same, insets);
        assertEquals(2, same.getPaddingTop());
    }

    @Test
    public void installationResponseIsAValue() {
        AuthToken token = new AuthToken("t");
        InstallationResponse ok = new InstallationResponse("u", "f", "r", token, ResponseCodeNames.OK);
        // A new AuthToken with the same string still makes the responses equal, since tokens
        // compare by their string.
        InstallationResponse same = new InstallationResponse("u", "f", "r", new AuthToken("t"), ResponseCodeNames.OK);
        assertEquals(ok, same);
        assertEquals(ok.hashCode(), same.hashCode());
        // Checked in both directions, so equals stays symmetric when only one side has code 0.
        assertNotEquals(ok, new InstallationResponse("u", "f", "r", token, 0));
        assertNotEquals(new InstallationResponse("u", "f", "r", token, 0), ok);
        // All-null fields with code 0 must still compare equal, so equals has to handle null
        // fields.
        assertEquals(new InstallationResponse(null, null, null, null, 0), new InstallationResponse(null, null, null, null, 0));
        assertNotEquals(ok, new InstallationResponse("u", "f", "other", token, ResponseCodeNames.OK));
        // toString names the code through ResponseCodeNames, so 1 prints OK and 0 prints null.
        assertTrue(ok.toString().endsWith("responseCode=OK}"));
        assertTrue(new InstallationResponse("u", "f", "r", token, 0).toString().endsWith("responseCode=null}"));
    }

    @Test
    public void mainProcessIsTheAppsOwn() {
        // With a default WorkManager Configuration, the Robolectric app process counts as the main
        // one.
        assertTrue(ProcessUtils.isMainProcess(app, new androidx.work.Configuration.Builder().build()));
    }

    @Test
    public void taskRunnableDispatchesEachKind() {
        // A one-element array lets the anonymous callback store what it receives.
        Typeface[] delivered = new Typeface[1];
        new TaskRunnable(new FontLoader.FontCallback() {
            @Override
            public void onFontRetrieved(Typeface typeface) {
                delivered[0] = typeface;
            }
        }, Typeface.MONOSPACE, 0).run();
        assertSame(Typeface.MONOSPACE, delivered[0]);

        com.applovin.exoplayer2.b.g.a one = new com.applovin.exoplayer2.b.g.a();
        Exception error = new Exception();
        // Kinds 1, 2 and 3 each pass the given object to a different listener type, which records
        // it in received.
        new TaskRunnable(one, error, 1).run();
        assertSame(error, one.received);
        com.applovin.exoplayer2.d.g.a two = new com.applovin.exoplayer2.d.g.a();
        com.applovin.exoplayer2.d.g value = new com.applovin.exoplayer2.d.g();
        new TaskRunnable(two, value, 2).run();
        assertSame(value, two.received);
        com.applovin.exoplayer2.m.n.a three = new com.applovin.exoplayer2.m.n.a();
        com.applovin.exoplayer2.c.e event = new com.applovin.exoplayer2.c.e();
        new TaskRunnable(three, event, 3).run();
        assertSame(event, three.received);

        JobInfoSchedulerService job = Robolectric.setupService(JobInfoSchedulerService.class);
        // Kind 7 takes a JobInfoSchedulerService with a null value; its shadow shows the job
        // finished with no reschedule asked.
        new TaskRunnable(job, null, 7).run();
        assertTrue(Shadows.shadowOf(job).getIsJobFinished());
        assertFalse(Shadows.shadowOf(job).getIsRescheduleNeeded());
    }
}
