/*
 * Constants for the ad SDK: the app id plus one placement id per ad format, passed to the banner
 * and native ad helpers when they create ad objects.
 */
package org.cocos2dx.javascript.qqAd;

public class PositionId {
    public static final String APP_ID = "YOUR_APP_ID";
    public static final String SPLASH_POS_ID = "YOUR_SPLASH_POS_ID";//开屏
    public static final String SETTINGNATIVE_POS_ID = "YOUR_SETTINGNATIVE_POS_ID"; //Native
    public static final String REWARD_POS_ID = "YOUR_REWARD_POS_ID"; //视频
    public static final String BANNER_POS_ID = "YOUR_BANNER_POS_ID"; // banner
    public static final String OFFLINENATIVE_POS_ID = "YOUR_OFFLINENATIVE_POS_ID";

}
