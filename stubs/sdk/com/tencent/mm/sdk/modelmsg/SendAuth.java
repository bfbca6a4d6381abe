// Stand-in for the WeChat SDK's SendAuth: the sign-in answer read from the Intent extras WeChat would send.
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class SendAuth {
	public static class Resp extends BaseResp {
		public String code;

		public Resp(Bundle bundle) {
			errCode = bundle == null ? ErrCode.ERR_COMM : bundle.getInt("errCode", ErrCode.ERR_COMM);
			code = bundle == null ? null : bundle.getString("code");
		}
	}
}
