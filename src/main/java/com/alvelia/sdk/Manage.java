/*
 * Reads settings from a contract's storage and submits owner token operations. Every reader builds
 * the same storage query, naming the contract's address and one storage key, runs it through
 * HiChain.doExecute and pulls a hex value out of the reply with a regex. The key is either a fixed
 * slot number or the sha3 hash of a 24-zero-padded address joined to a slot. Passing a callback
 * makes a reader asynchronous: it returns false or null at once and hands the answer to the first
 * callback only. Token operations go in two stages: submission, then tracking of the resulting
 * hash through TxTracker.
 */
package com.alvelia.sdk;

import com.google.gson.Gson;
import com.alvelia.sdk.chain.TxTracker;
import com.alvelia.sdk.contract.Contracts;
import com.alvelia.sdk.https.RequestBuilder;
import com.alvelia.sdk.model.ChainCallBack;
import com.alvelia.sdk.model.ChainRequest;
import com.alvelia.sdk.model.ICrypto;
import com.alvelia.sdk.model.TxCallback;
import com.alvelia.sdk.model.TxResult;
import com.alvelia.sdk.model.contract.manager.OwnerTokenOpReq;
import com.alvelia.sdk.util.RegexUtil;

import java.math.BigInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <P>Contract management tool: reads management settings from contract storage
 * and submits owner token operations.</P>
 */
@Deprecated
final public class Manage
{
	private static final Logger log = LoggerFactory.getLogger(Manage.class);

	/**
	 * Lookbehind keeps the prefix out of the match, so group 0 is just the hex digits after the
	 * first `value": "` in the reply.
	 */
	public static Pattern p = Pattern.compile("(?<=value\": \")[0-9a-f]*");

	public static boolean isInWBList(String address, int type, String contract,
			ChainCallBack<Boolean>... cbs)
	{
		// Maps the list type onto its storage slot: type 0 gives slot 4, type 1 gives 6, type 2
		// gives 8.
		type = 4 + (type << 1);// 先转化为地址存储模式
		// The decimal slot number is appended after 63 zeros, so slot 6 becomes a 64-character key
		// ending in "6".
		String hexPropOffset = "000000000000000000000000000000000000000000000000000000000000000" + type;

		// The mapping key is the hash of the address padded with 24 zeros, followed by the slot.
		String key = HiChain.sha3("000000000000000000000000" + address + hexPropOffset);

		//@formatter:off
		String body =
			"{\n" +
			"    \"address\": \""+Contracts.address(contract)+"\",\n" +
			" \"keys\":[{\n" +
			"  \"key\":\""+key+"\",\n" +
			"  \"desc\": {\n" +
			"   \"name\": \"address\",\n" +
			"   \"type\": \"address\"\n" +
			"  }\n"+
			" }]\n" +
			"}";
		//@formatter:on

		ChainRequest cr = RequestBuilder.buildGetStorageReq(body);

		// With a callback the request runs asynchronously and the returned false is a placeholder.
		// Callbacks after the first are ignored.
		if (null != cbs && 0 != cbs.length)
		{
			cr.setCallback(new ChainCallBack<String>()
			{
				@Override
				public void call(String body)
				{
					Matcher m = p.matcher(body);
					boolean b = m.find();
					if (!b)
					{
						cbs[0].call(false);
					}
					else
					{
						String addr = m.group(0);
						// Any stored value that parses to a nonzero int counts as listed: "0"
						// gives false and "1f" gives true.
						b = addr != null && addr.length() > 0
								&& (new BigInteger(addr, 16).intValue() != 0);
						cbs[0].call(b);
					}
				}

				@Override
				public void error(String body, Exception e)
				{
					cbs[0].error(body, e);
				}
			});

			HiChain.doExecute(cr);

			return false;
		}
		else
		{
			String result = HiChain.doExecute(cr);
			Matcher m = p.matcher(result);
			boolean b = m.find();
			if (!b)
			{
				return false;
			}

			String addr = m.group(0);
			return addr != null && addr.length() > 0 && (new BigInteger(addr, 16).intValue() != 0);
		}
	}

	/**
	 * Submits an owner token operation built from req, and later reports to cb whether the
	 * transaction reached status D. cb must not be null because every path ends in it.
	 */
	public static void asyncOwnerTokenOP(String address, String privateKey, String exdata,
			final OwnerTokenOpReq req, final ChainCallBack<Boolean> cb, ICrypto... iCrypto)
	{
		ChainCallBack ccb = new ChainCallBack<String>()
		{
			@Override
			public void call(String body)
			{
				TxResult tr = new Gson().fromJson(body, TxResult.class);
				// A retCode of 1 means the node accepted the transaction. Only then is its hash
				// registered with TxTracker, whose callback later receives the transaction body.
				if (1 == tr.getRetCode())
				{
					log.info("交易hash：" + tr.getHash());
					TxTracker.add(tr.getHash(), new TxCallback()
					{
						@Override
						public void call(String txhash, String body)
						{
							// The text search needs the exact spacing `"status": "D"`. Any other
							// status, or the same status with different spacing, reports false.
							if (body.indexOf("\"status\": \"D\"") > -1)
							{
								cb.call(true);
							}
							else
							{
								cb.call(false);
							}
						}

						@Override
						public void exceptionCall(String txhash, String message, String body)
						{
							log.error("交易结果查询异常,hash:" + txhash + " msg:" + message);
							// Tracking failures reach cb.error with no exception object, so
							// callers should rely on the body alone.
							cb.error(body, null);
						}
					});
				}
				else
				{
					// Any retCode other than 1 is treated as a rejected submission, and the raw
					// reply is passed to cb.error.
					log.error("Token交易提交异常:" + req);
					cb.error(body, null);
				}
			}

			@Override
			public void error(String body, Exception e)
			{
				cb.error(body, e);
			}
		};

		HiChain.ownerTokenOP(address, privateKey, exdata, req.build(), ccb, iCrypto);
	}

	/**
	 * Matches only the exact text `"key": "tag","value": "` with no space after the comma. It is
	 * shared by every reader below that describes its key under the name tag.
	 */
	private static Pattern RP_tag = Pattern
			.compile("(?<=\"key\": \"tag\",\"value\": \")[0-9a-f]*");

	/**
	 * Reads storage slot 0x15 and returns the raw hex match without converting it. It returns null
	 * when run asynchronously.
	 */
	public static String getFeeAdress(String contract, ChainCallBack<String>... cbs)
	{
		String key = "0000000000000000000000000000000000000000000000000000000000000015";

		//@formatter:off
		String body =
			"{\n" +
			"    \"address\": \""+Contracts.address(contract)+"\",\n" +
			" \"keys\":[{\n" +
			"  \"key\":\""+key+"\",\n" +
			"  \"desc\": {\n" +
			"   \"name\": \"tag\",\n" +
			"   \"type\": \"direct\"\n" +
			"  }\n"+
			" }]\n" +
			"}";
		//@formatter:on

		ChainRequest cr = RequestBuilder.buildGetStorageReq(body);

		if (null != cbs && 0 != cbs.length)
		{
			cr.setCallback(new ChainCallBack<String>()
			{
				@Override
				public void call(String body)
				{
					cbs[0].call(RegexUtil.getValue(RP_tag, body));
				}

				@Override
				public void error(String body, Exception e)
				{
					cbs[0].error(body, e);
				}
			});

			HiChain.doExecute(cr);
			// The value goes to cbs[0], so null here only marks the asynchronous path.
			return null;
		}

		String result = HiChain.doExecute(cr);
		return RegexUtil.getValue(RP_tag, result);
	}

	public static String getPendingOrderLimit(String contract, ChainCallBack<String>... cbs)
	{
		// Slot 0x20 holds the pending order limit, which is returned as decimal text.
		String key = "0000000000000000000000000000000000000000000000000000000000000020";

		//@formatter:off
		String body =
			"{\n" +
			"    \"address\": \""+Contracts.address(contract)+"\",\n" +
			" \"keys\":[{\n" +
			"  \"key\":\""+key+"\",\n" +
			"  \"desc\": {\n" +
			"   \"name\": \"tag\",\n" +
			"   \"type\": \"direct\"\n" +
			"  }\n"+
			" }]\n" +
			"}";
		//@formatter:on

		ChainRequest cr = RequestBuilder.buildGetStorageReq(body);

		if (null != cbs && 0 != cbs.length)
		{
			cr.setCallback(new ChainCallBack<String>()
			{
				@Override
				public void call(String body)
				{
					String tag = RegexUtil.getValue(RP_tag, body);
					// Hex storage value converted to decimal text, e.g. "1f4" becomes "500". An
					// empty match is an unset slot and reads as "0".
					cbs[0].call(new BigInteger(tag.isEmpty() ? "0" : tag, 16).toString());
				}

				@Override
				public void error(String body, Exception e)
				{
					cbs[0].error(body, e);
				}
			});

			HiChain.doExecute(cr);
			return null;
		}

		String result = HiChain.doExecute(cr);
		String tag = RegexUtil.getValue(RP_tag, result);

		return new BigInteger(tag.isEmpty() ? "0" : tag, 16).toString();
	}

	/**
	 * Type 0 reads slot 0x21 and type 1 reads slot 0x22. Both results are converted from hex to
	 * decimal text like the limit above.
	 */
	public static String getRebateRate(int type, String contract, ChainCallBack<String>... cbs)
	{
		String key = "";
		switch (type)
		{
		case 0:
			key = "0000000000000000000000000000000000000000000000000000000000000021";
			break;
		case 1:
			key = "0000000000000000000000000000000000000000000000000000000000000022";
			break;
		}

		//@formatter:off
		String body =
			"{\n" +
			"    \"address\": \""+Contracts.address(contract)+"\",\n" +
			" \"keys\":[{\n" +
			"  \"key\":\""+key+"\",\n" +
			"  \"desc\": {\n" +
			"   \"name\": \"tag\",\n" +
			"   \"type\": \"direct\"\n" +
			"  }\n"+
			" }]\n" +
			"}";
		//@formatter:on

		ChainRequest cr = RequestBuilder.buildGetStorageReq(body);

		if (null != cbs && 0 != cbs.length)
		{
			cr.setCallback(new ChainCallBack<String>()
			{
				@Override
				public void call(String body)
				{
					String tag = RegexUtil.getValue(RP_tag, body);
					// The same conversion as the synchronous path, so both modes return the same
					// text for the same slot.
					cbs[0].call(new BigInteger(tag.isEmpty() ? "0" : tag, 16).toString());
				}

				@Override
				public void error(String body, Exception e)
				{
					cbs[0].error(body, e);
				}
			});

			HiChain.doExecute(cr);
			return null;
		}

		String result = HiChain.doExecute(cr);
		String tag = RegexUtil.getValue(RP_tag, result);

		return new BigInteger(tag.isEmpty() ? "0" : tag, 16).toString();
	}

	/**
	 * Reads slot 0x2a and returns its value as decimal text. An empty match yields "0".
	 */
	public static String getSpeaiclBrokerDivideRatio(String contract, ChainCallBack<String>... cbs)
	{
		String key = "000000000000000000000000000000000000000000000000000000000000002a";

		//@formatter:off
		String body =
			"{\n" +
			"    \"address\": \""+Contracts.address(contract)+"\",\n" +
			" \"keys\":[{\n" +
			"  \"key\":\""+key+"\",\n" +
			"  \"desc\": {\n" +
			"   \"name\": \"tag\",\n" +
			"   \"type\": \"direct\"\n" +
			"  }\n"+
			" }]\n" +
			"}";
		//@formatter:on

		ChainRequest cr = RequestBuilder.buildGetStorageReq(body);

		if (null != cbs && 0 != cbs.length)
		{
			cr.setCallback(new ChainCallBack<String>()
			{
				@Override
				public void call(String body)
				{
					String tag = RegexUtil.getValue(RP_tag, body);
					cbs[0].call(new BigInteger(tag.isEmpty() ? "0" : tag, 16).toString());
				}

				@Override
				public void error(String body, Exception e)
				{
					cbs[0].error(body, e);
				}
			});

			HiChain.doExecute(cr);
			return null;
		}

		String result = HiChain.doExecute(cr);
		String tag = RegexUtil.getValue(RP_tag, result);

		return new BigInteger(tag.isEmpty() ? "0" : tag, 16).toString();
	}

	/**
	 * Synchronous only, with no callback form. It reads the mapping at slot 1 keyed by the padded
	 * address, in the same way isInWBList hashes its key.
	 */
	public static boolean isManager(String address, String contract)
	{
		String index = "0000000000000000000000000000000000000000000000000000000000000001";
		String key = HiChain.sha3("000000000000000000000000" + address + index);

		//@formatter:off
		String body =
			"{\n" +
			"    \"address\": \""+Contracts.address(contract)+"\",\n" +
			" \"keys\":[{\n" +
			"  \"key\":\""+key+"\",\n" +
			"  \"desc\": {\n" +
			"   \"name\": \"tag\",\n" +
			"   \"type\": \"direct\"\n" +
			"  }\n"+
			" }]\n" +
			"}";
		//@formatter:on

		ChainRequest cr = RequestBuilder.buildGetStorageReq(body);

		// Blocks on the storage call; whatever HiChain.doExecute does on failure reaches the
		// caller directly.
		String result = HiChain.doExecute(cr);
		String tag = RegexUtil.getValue(RP_tag, result);

		// A manager's slot holds its own address, so the stored hex must equal the address as a
		// number. An empty match or any other value yields false.
		return null != tag && !tag.isEmpty() && new BigInteger(tag, 16).equals(new BigInteger(address, 16));
	}
}
