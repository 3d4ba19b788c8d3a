/*
 * Implements pay by first sending a package check request built from the game id, packet id,
 * current login account and inner channel label, then choosing the payment route from the returned
 * JudgeResult. A result with mode 1 goes straight to payDirectly. Any other mode goes to
 * payWithNavigation, which also receives the result.
 */
package mobi.zendanix.integrate.game.method;

import android.app.Activity;
import android.content.Context;

import mobi.zendanix.checkpackage.CheckCallback;
import mobi.zendanix.checkpackage.CheckPackageRequest;
import mobi.zendanix.checkpackage.model.JudgeResult;
import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.game.PayInfo;

public class AccountPayMethod extends ExtendedGameMethod {

    protected AccountPayMethod(Context context) {
        super(context);
    }

    @Override
    public void pay(final Activity activity, final PayInfo payInfo) {
        CheckPackageRequest.send(activity, Constants.ZENDANIX_GAME_ID + "", Constants.ZENDANIX_PACKET_ID + "", getLoginAccount(), getInnerChannelLabel(), new CheckCallback() {
            @Override
            public void onResult(JudgeResult result) {
                if (result.getMode() == 1) {
                    payDirectly(activity, payInfo);
                } else {
                    payWithNavigation(activity, payInfo, result);
                }
            }
        });
    }
}
