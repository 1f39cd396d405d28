/*
 * Coordinates popups by source type: callers ask whether one may show, then report the request,
 * the show, the close or a failure.
 */
package com.privotec.ttplugins.ttpcore.interfaces;

import com.privotec.ttplugins.ttpcore.enums.TTPsourceType;

public interface PopupMgr
{
    boolean shouldShow(TTPsourceType sourceType);

    void onRequestShow(TTPsourceType sourceType);

    void onShow(TTPsourceType sourceType, String location, String provider);

    void onClose(TTPsourceType sourceType);

    void onShowFailed(TTPsourceType sourceType);
}
