package mobi.zendanix.integrate.activity.view;

import android.app.Dialog;
import android.content.Context;

/**
 * Base of the SDK's code-built dialogs; subclasses set up their window and content in onCreate.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
    }
}
