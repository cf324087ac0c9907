/*
 * Routes view clicks for many screens through one listener class, where kind picks which static
 * handler or target method runs and target is cast to the type that branch expects. A wrong
 * pairing of kind and target fails with a ClassCastException when the click happens, not when the
 * dispatcher is built. Two branches act directly on a text field: one clears its content and the
 * other switches password masking.
 */
package com.mirerio.MobileParaGuide;

import android.app.Dialog;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import com.google.android.gms.maps.GoogleMap;

import v7.ClearableEditor;
import v7.PasswordToggler;
import v7.RefreshableView;

/**
 * Click listener that forwards each click to the handler selected by {@code kind}.
 */
public final class ClickDispatcher implements View.OnClickListener {

    /**
     * Receiver of the click; its actual type has to match what the chosen kind casts it to.
     */
    public final Object target;
    public final int kind;

    public ClickDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        // Kind values 0 to 11 have their own branches, and every other value falls through to the
        // password toggle.
        switch (kind) {
            case 0:
                ActivityDetails.handleSevenDayClick((ActivityDetails) target, view);
                break;
            case 1:
                FlyableRegionListener.onExtWeatherClick((FlyableRegionListener) target, view);
                break;
            case 2:
                FlyableRegionListener.onCloseDialogClick((Dialog) target, view);
                break;
            case 3:
                ActivityFoehn.handleDescriptionClick((ActivityFoehn) target, view);
                break;
            case 4:
                ((ActivityOptions) target).importFlightareas();
                break;
            case 5:
                ActivityWeather.onSwipeTutoDismiss((ActivityWeather) target, view);
                break;
            case 6:
                WebcamListListener.onAddWebcamClick((WebcamListListener) target, view);
                break;
            case 7:
                ((Billing) target).purchaseNoAds();
                break;
            case 8:
                CustomViewLocations.moveCameraToViewLocation((GoogleMap) target, view);
                break;
            case 9:
                ((com.google.android.material.datepicker.l_2) target).i();
                throw null;
            case 10: {
                // Clears the field's text in place without replacing the Editable, then lets the
                // editor update its icon for the now empty field.
                ClearableEditor editor = (ClearableEditor) target;
                EditText editText = editor.editText;
                if (editText != null) {
                    Editable text = editText.getText();
                    if (text != null) {
                        text.clear();
                    }
                    editor.refreshIconState();
                }
                break;
            }
            case 11:
                ((RefreshableView) target).onIconClick();
                break;
            default: {
                // Toggles password visibility while keeping the cursor position
                PasswordToggler toggler = (PasswordToggler) target;
                EditText editText = toggler.editText;
                if (editText != null) {
                    // The selection end is read before the transformation method changes and put
                    // back afterwards; -1 means there is no selection, so nothing is restored.
                    int selectionEnd = editText.getSelectionEnd();
                    EditText current = toggler.editText;
                    if (current != null && current.getTransformationMethod() instanceof PasswordTransformationMethod) {
                        toggler.editText.setTransformationMethod(null);
                    } else {
                        toggler.editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    if (selectionEnd >= 0) {
                        toggler.editText.setSelection(selectionEnd);
                    }
                    toggler.refreshIconState();
                }
                break;
            }
        }
    }
}
