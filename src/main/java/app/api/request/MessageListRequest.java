/*
 * Requests one page of messages as command 501, adding the optype filter before delegating paging
 * to PageRequest and casting the returned handler back.
 */
package app.api.request;

import com.brivivia.sdk.common.entity.MessageInfo;

/**
 * 消息列表
 */
public class MessageListRequest extends PageRequest<MessageInfo>
{
	public static int firstPage = 1;
	public static int messageCount = 0;
	
	public MessageListRequest requestMessages(int page, String lastCursor, int pageSize, int optype)
	{
		addParam("optype", optype);
		return (MessageListRequest) super.requestPage(501, page, lastCursor, pageSize, MessageInfo.class);
	}

}
