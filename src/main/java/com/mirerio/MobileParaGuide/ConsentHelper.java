package com.mirerio.MobileParaGuide;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Window;

import androidx.appcompat.widget.i4_2;

import g5.h3_2;

import java.util.concurrent.Executor;

/**
 * Runs the consent flow against the activity passed to the constructor, not against itself. A
 * status of 2 shows the form, and a status of 3 stores "DSGVO" as true.
 */
public final class ConsentHelper extends Activity {
    protected c8.a_2 consentForm;
    private c8.c_2 consentInformation;
    protected PreferencesEditor editor;
    private final Activity activity;

    public ConsentHelper(Activity activity, AppPreferences settings) {
        this.activity = activity;
        this.editor = settings.edit();
    }

    /**
     * Static entry points that forward to the private bodies below.
     */
    public static void checkConsentStatus(ConsentHelper helper) {
        helper.checkConsentStatusBody();
    }

    public static void logConsentError(c8.e_2 error) {
        logConsentErrorBody(error);
    }

    public static void onFormLoaded(ConsentHelper helper, i6.j_2 form) {
        helper.onFormLoadedBody(form);
    }

    public static void onFormDismissed(ConsentHelper helper, c8.e_2 error) {
        helper.onFormDismissedBody(error);
    }

    /**
     * The isTesting argument is not read. The request always goes out with a set to false.
     */
    public void consent(boolean isTesting) {
        c8.d_2 paramsBuilder = new c8.d_2();
        paramsBuilder.a = false;
        c8.d_2 params = new c8.d_2(paramsBuilder);

        i6.s0_2 consentInformation = (i6.s0_2) i6.c_2.a(this.activity).h.c();
        this.consentInformation = consentInformation;

        Activity activity = this.activity;

        ForwardingListener updateListener = new ForwardingListener(this);
        TypeSwitchAdapter failureListener = new TypeSwitchAdapter(2);

        // The requested flag must be set before the request runs. The status reads below return
        // the stored "consent_status" only while it is true, and read 0 otherwise.
        synchronized (consentInformation.d) {
            consentInformation.e = true;
        }

        g2.k_2 executor = consentInformation.b;
        ((Executor) executor.G).execute(new m0.p1_2(executor, activity, params, updateListener, failureListener, 3));
    }

    /**
     * Loads a form only when c.b holds a value. Otherwise nothing further happens.
     */
    private void checkConsentStatusBody() {
        i6.s0_2 consentInformation = (i6.s0_2) this.consentInformation;

        if (consentInformation.c.b.get() != null) {
            loadForm();
        }
    }

    private static void logConsentErrorBody(c8.e_2 error) {
        Log.d(">>>", error.a);
    }

    /**
     * Status 3 saves "DSGVO" and stops. Any other status, including 0 before a request, loads the
     * form again, so the user sees it until consent is recorded.
     */
    private void onFormDismissedBody(c8.e_2 error) {
        i6.s0_2 consentInformation = (i6.s0_2) this.consentInformation;

        boolean infoRequested;
        synchronized (consentInformation.d) {
            infoRequested = consentInformation.e;
        }

        int consentStatus = infoRequested ? consentInformation.a.b.getInt("consent_status", 0) : 0;
        if (consentStatus == 3) {
            Log.d(">>>", "DSGVO consent obtained!");
            editor.putBoolean("DSGVO", true).apply();
            return;
        }

        Log.d(">>>", "DSGVO consent dismissed!");

        loadForm();
    }

    /**
     * The form is always kept, but it is shown only when the status is 2.
     */
    private void onFormLoadedBody(c8.a_2 consentForm) {
        this.consentForm = consentForm;

        i6.s0_2 consentInformation = (i6.s0_2) this.consentInformation;

        int consentStatus = 0;
        boolean infoRequested;
        synchronized (consentInformation.d) {
            infoRequested = consentInformation.e;
        }
        if (infoRequested) {
            consentStatus = consentInformation.a.b.getInt("consent_status", 0);
        }
        if (consentStatus == 2) {
            Activity activity = this.activity;

            ConsentFormHolder dismissedListener = new ConsentFormHolder(this);
            i6.j_2 form = (i6.j_2) consentForm;

            Handler uiThreadHandler = i6.z_2.a;
            // Must run on the main thread. Any other thread gets an IllegalStateException.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                throw new IllegalStateException("Method must be call on main thread.");
            }

            // The flag lets each form be shown once. A second attempt is routed to
            // onFormDismissed, which loads a fresh form unless the status is 3.
            if (!form.h.compareAndSet(false, true)) {
                String msg;
                if (form.l) {
                    msg = "Privacy options form is being loading. Please try again later.";
                } else {
                    msg = "ConsentForm#show can only be invoked once.";
                }

                i6.r0_2 error = new i6.r0_2(msg, 3);
                onFormDismissed(this, error.a());
            } else {
                i6.h_2 activityLifecycleCallbacks = new i6.h_2(form, activity);

                form.a.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
                form.k.set(activityLifecycleCallbacks);
                form.b.a = activity;
                Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);

                dialog.setContentView(form.g);
                // Not cancelable, so the dialog closes only through the form's own listener.
                dialog.setCancelable(false);
                Window window = dialog.getWindow();
                if (window == null) {
                    i6.r0_2 error = new i6.r0_2("Activity with null windows is passed in.", 3);
                    onFormDismissed(this, error.a());
                } else {
                    // -1 is MATCH_PARENT for both width and height. The background is made fully
                    // transparent.
                    window.setLayout(-1, -1);
                    window.setBackgroundDrawable(new ColorDrawable(0));
                    // 16777216 is 0x01000000, the hardware-acceleration window flag, passed as
                    // both value and mask.
                    window.setFlags(16777216, 16777216);
                    // The dismiss listener is stored before show(), so it is in place for any
                    // dismissal.
                    form.j.set(dismissedListener);
                    dialog.show();
                    form.f = dialog;
                    form.g.a("UMP_messagePresented", "");
                }
            }
        }
    }

    /**
     * Must run on the main thread. With no form source, only the failure listener is called;
     * otherwise the built form reports through both listeners.
     */
    private void loadForm() {
        Activity activity = this.activity;
        ForwardingListener formLoadedListener = new ForwardingListener(this);
        c8.f_2 formLoadListener = new ConsentFormListener(this);
        i6.k_2 formHolder = (i6.k_2) i6.c_2.a(activity).e.c();

        Handler uiThreadHandler = i6.z_2.a;
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Method must be call on main thread.");
        }

        i6.l_2 formSource = (i6.l_2) formHolder.b.get();
        if (formSource == null) {
            i6.r0_2 error = new i6.r0_2("No available form can be built.", 3);
            formLoadListener.onConsentFormLoadFailure(error.a());
        } else {
            h3_2 formFactory = (h3_2) formHolder.a.c();
            formFactory.E = formSource;
            i6.o0_2 formProvider = (i6.o0_2) new i4_2((i6.c_2) formFactory.F, formSource).H;

            i6.j_2 form = (i6.j_2) formProvider.c();
            form.a(formLoadedListener, formLoadListener);
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }
}
