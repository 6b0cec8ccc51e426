/*
 * Picks the ISMSSender adapter that matches the config's vendor and hands the config to that
 * adapter.
 */
package com.jalrelia.util.sms;

public class SMSSenderBuilder {
	
	public ISMSSender buildSender(SMSBuilderConfig config) throws Exception{
		ISMSSender sender = null;
		switch(config.getVender()){
			case ChineseSMS:
				sender = buildChineseSMSSender(config);
				break;
			case WebPower:
				sender = buildWebPowerSMSSender(config);
				break;
			case AliYun:
				sender = buildAliyunSMSSender(config);
				break;
			// Any other vendor value falls through and the method returns null, so callers must
			// check the result.
			default:
				break;
		}
		return sender;
	}

	private ISMSSender buildAliyunSMSSender(SMSBuilderConfig config) {
		return new AliyunSenderAdapter(config);
	}

	private ISMSSender buildWebPowerSMSSender(SMSBuilderConfig config) throws Exception {
		return new WebPowerSenderAdapter(config);
	}

	private ISMSSender buildChineseSMSSender(SMSBuilderConfig config) {
		return new ChineseSMSSenderAdapter(config);
	}
}
