/*
 * Holds the check-package constant, produced by decoding through Constants.decodeConstant.
 */
package mobi.zendanix.checkpackage;

import mobi.zendanix.integrate.game.Constants;

/**
 * 检查包
 */
public class CheckPackageConstants {
    public static final String CHECK_PACKAGE = Constants.decodeConstant("");
}
