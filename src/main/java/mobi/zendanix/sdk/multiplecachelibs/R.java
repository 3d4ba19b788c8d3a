package mobi.zendanix.sdk.multiplecachelibs;

public final class R {
    public static final class layout {
        public static int main=0x7f030015;
    }

    public static final class string {
        public static int app_name=0x7f080001;
    }
    public static final class id {
    	public static int button=0x7f0a005c;
    }

}
