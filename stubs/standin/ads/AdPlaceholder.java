/*
 * Part of the stand-ins for both ad networks' SDKs (com.bytedance.sdk.openadsdk, com.qq.e), which
 * are not rebuilt here: the creative every stand-in ad shows, one solid box with the word "Ad", in
 * a colour per network and ad kind.
 */
package standin.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public final class AdPlaceholder {
    public static final int TT_BANNER = 0xFF1565C0;
    public static final int TT_NATIVE = 0xFF2E7D32;
    public static final int TT_REWARD_VIDEO = 0xFF6A1B9A;
    public static final int TT_SPLASH = 0xFFEF6C00;
    public static final int QQ_BANNER = 0xFF00838F;
    public static final int QQ_NATIVE = 0xFF5D4037;
    public static final int QQ_REWARD_VIDEO = 0xFF283593;
    public static final int QQ_SPLASH = 0xFFC62828;

    /** A size of 0 or less in dp fills the parent. */
    public static TextView create(Context context, int color, float widthDp, float heightDp) {
        float density = context.getResources().getDisplayMetrics().density;
        TextView view = new TextView(context);
        view.setText("Ad");
        view.setTextColor(Color.WHITE);
        view.setTextSize(24);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(color);
        view.setLayoutParams(new ViewGroup.LayoutParams(
                widthDp > 0 ? (int) (widthDp * density) : ViewGroup.LayoutParams.MATCH_PARENT,
                heightDp > 0 ? (int) (heightDp * density) : ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }
}
