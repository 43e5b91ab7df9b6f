package com.obdatix.common.component.guide;

/**
 * Which guide popups may still show. A screen that shows a popup of its own turns canShowGuide off,
 * and guide popups (BaseGuidePopupWindow) then stay hidden; closing the new-person red packet
 * popup is remembered in redPacketPopupClosed.
 */
public class GuideManager {

    private static final GuideManager INSTANCE = new GuideManager();

    public boolean canShowGuide = true;

    public boolean redPacketPopupClosed;

    private GuideManager() {
    }

    public static GuideManager getInstance() {
        return INSTANCE;
    }
}
