/*
 * Sends SMS through Alibaba Cloud's SMS API and builds a fresh client from the config's account
 * and password on every call. The template code and sign name come from config params, and the
 * text is passed as the template parameter. A response code of OK counts as success and, if a
 * result callback is set, hands the response fields to it. Any other code becomes an exception.
 */
package com.jalrelia.util.sms;

import com.aliyuncs.DefaultAcsClient;
import com.aliyuncs.IAcsClient;
import com.aliyuncs.dysmsapi.model.v20170525.SendSmsRequest;
import com.aliyuncs.dysmsapi.model.v20170525.SendSmsResponse;
import com.aliyuncs.http.MethodType;
import com.aliyuncs.profile.DefaultProfile;
import com.aliyuncs.profile.IClientProfile;
import com.jalrelia.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class AliyunSenderAdapter implements ISMSSender {

	private final SMSBuilderConfig config;
	private final String product = "Dysmsapi";
	private final String domain = "dysmsapi.aliyuncs.com";
	
	public AliyunSenderAdapter(SMSBuilderConfig config) {
		this.config = config;
		
	}

	@Override
	public void sendTo(String[] phoneNums,String textToSend) throws Exception {
		String templateCode = config.getParam("template.code");
		String signName = config.getParam("sign.name");
		
		//初始化acsClient
		String accessKeyId = config.getAccount();
		// The account and password serve as the access key id and secret.
		String accessKeySecret = config.getPassword();
		
		// Region and endpoint are fixed to cn-hangzhou, with product and domain taken from the
		// fields above.
		IClientProfile profile = DefaultProfile.getProfile("cn-hangzhou", accessKeyId, accessKeySecret);
		DefaultProfile.addEndpoint("cn-hangzhou", "cn-hangzhou", product, domain);
		IAcsClient acsClient = new DefaultAcsClient(profile);

		//组装请求对象
		SendSmsRequest request = new SendSmsRequest();
		request.setMethod(MethodType.POST);
		//必填:待发送手机号
		request.setPhoneNumbers(StringUtil.join(phoneNums, ","));
		//必填:短信签名
		request.setSignName(signName);
		//必填:短信模板
		request.setTemplateCode(templateCode);
		//必填:模板中的变量替换JSON串
		request.setTemplateParam(textToSend);
		
		SendSmsResponse sendSmsResponse = acsClient.getAcsResponse(request);
		
		// Only the exact code OK counts as success.
		if(sendSmsResponse.getCode() != null && "OK".equals(sendSmsResponse.getCode())) {
			//请求成功,返回BizId，可用于追查发送状态
			if(config.getSMSResult() != null)
			{
				Map<String, String> resultParams = new HashMap<String, String>();
				resultParams.put("Code", sendSmsResponse.getCode());
				resultParams.put("BizId",sendSmsResponse.getBizId());
				resultParams.put("RequestId", sendSmsResponse.getRequestId());
				resultParams.put("Message", sendSmsResponse.getMessage());
				// The callback is told the send succeeded and receives Code, BizId, RequestId and
				// Message keyed by those names.
				config.getSMSResult().onResult(true, resultParams);
			}
		}
		else
		{
			// The failure message joins the response code and message with a comma.
			throw new Exception(sendSmsResponse.getCode() + "," + sendSmsResponse.getMessage());
		}
	}
}
