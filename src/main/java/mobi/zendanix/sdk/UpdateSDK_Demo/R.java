package mobi.zendanix.sdk.UpdateSDK_Demo;

/**
 * 
 *  @项目名：  UpdateSDK_Demo 
 *  @包名：    mobi.zendanix.sdk.UpdateSDK_Demo
 */
public final class R {
	public static final class string {
		
		public static int app_name=0x7f080001;
		
		
	}
	public static final class id {
		
		public static int button=0x7f0a005c;
		
		
	}
	public static final class layout {
		//main.xml。注：main.xml布局文件在/layout目录下
		public static int main=0x7f030015;
		
		
	}
	
}
