/*
 * Async result callback: delivers a LatLngModel on success, or an error string.
 */
package com.rennotec.app.callback;

import com.rennotec.app.model.LatLngModel;

public interface LatLngListener {
    void onLatLng(LatLngModel latLng);

    void onError(String error);
}
