/*
 * Async result callback: delivers an InviteInfoModel on success, or an error string.
 */
package com.rennotec.app.callback;

import com.rennotec.app.model.InviteInfoModel;

public interface InviteInfoListener {
    void onInviteInfo(InviteInfoModel info);

    void onError(String error);
}
