package search.api;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import search.net.SearchTask;
import search.model.SearchRequest;
import search.model.SearchItem;
import search.model.SearchResult;
import search.model.SearchInfo;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.commons.codec.binary.Hex;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchApi {

	/** 1. fields */
	private static final String EMPTY = "";

	private static final String SEARCH_URL = "http://zhannei.baidu.com/api/customsearch/sdksearch";

	private String appKey = EMPTY;

	private String token = EMPTY;

	private String signature = EMPTY;

	private String packageName = EMPTY;

	private SearchInfo searchInfo;

	private SearchResult result;

	/** 2. constructors */
	public SearchApi(String key, String secret, Context context) {
		this.appKey = key;
		this.token = secret;

		packageName = context.getPackageName();
		String _signature = getSignature(context, context.getPackageName());
		if (_signature != null && !"".equals(_signature)) {
			try {
				signature = URLEncoder
						.encode(_signature.toUpperCase(), "utf-8");
			} catch (UnsupportedEncodingException e) {
				signature = "";
			}
		}
		result = new SearchResult();
		searchInfo = new SearchInfo();

	}

	public SearchApi(String key, Context context) {
		this.appKey = key;
		packageName = context.getPackageName();

		String _signature = getSignature(context, context.getPackageName());
		token = digestHex(_signature.toUpperCase() + ";" + packageName);
		if (_signature != null && !"".equals(_signature)) {
			try {
				signature = URLEncoder
						.encode(_signature.toUpperCase(), "utf-8");
			} catch (UnsupportedEncodingException e) {
				signature = "";
			}
		}
		result = new SearchResult();
		searchInfo = new SearchInfo();

	}

	/***
	 * Computes the SHA1 digest of the input.
	 * 
	 * @param input
	 *            byte array to digest
	 * @return null if SHA1 is not supported on the platform
	 */
	public static byte[] sha1(byte[] input) {
		try {
			MessageDigest sha1Algorithm = MessageDigest.getInstance("SHA1");
			return sha1Algorithm.digest(input);
		} catch (NoSuchAlgorithmException e) {
			return null;
		}
	}

	/** http request */
	private String request(String url) {
		String data = EMPTY;
		ExecutorService pool = Executors.newFixedThreadPool(1);

		SearchTask task = new SearchTask(url);
		Future<String> future = pool.submit(task);
		try {
			data = future.get();
		} catch (Exception e) {
			System.out.println(EMPTY + e.getMessage());
		}
		pool.shutdown();

		return data;
	}

	private static String getSignature(Context context, String pkgName) {
		String _signature = "";
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(
					pkgName, PackageManager.GET_SIGNATURES);
			Signature[] signatures = info.signatures;
			Signature sign = signatures[0];

			CertificateFactory certFactory = CertificateFactory
					.getInstance(EMPTY);
			X509Certificate cert = (X509Certificate) certFactory
					.generateCertificate(new ByteArrayInputStream(sign
							.toByteArray()));

			try {
				_signature = new String(encodeCertificate(cert), "ISO-8859-1");
			} catch (UnsupportedEncodingException e) {
				_signature = EMPTY;
				e.printStackTrace();
			}
		} catch (PackageManager.NameNotFoundException e) {
			_signature = EMPTY;
			e.printStackTrace();
		} catch (CertificateException e) {
			_signature = EMPTY;
			e.printStackTrace();
		}

		StringBuffer sbSignature = new StringBuffer("");

		// insert a colon after every pair of hex digits
		for (int i = 0; i < _signature.length(); i++) {
			sbSignature.append(_signature.charAt(i));
			if (i > 0 && i % 2 == 1 && i < _signature.length() - 1) {
				sbSignature.append(":");
			}
		}

		return sbSignature.toString();
	}

	public static byte[] encodeCertificate(X509Certificate cert) {
		try {
			byte[] sha1Result = sha1(cert.getEncoded());
			Hex hexUtil = new Hex();
			return hexUtil.encode(sha1Result);
		} catch (CertificateEncodingException e) {
		}
		return null;
	}

	/** search url */
	private String buildSearchUrl(SearchRequest req) {
		StringBuilder ret = new StringBuilder(SEARCH_URL);
		ret.append(EMPTY + token);
		String query = req.getQuery();
		try {
			query = URLEncoder.encode(query, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		ret.append(EMPTY + query);
		ret.append(EMPTY + appKey);
		ret.append("&SHA=" + signature);
		ret.append("&pack=" + packageName);

		ret.append(EMPTY + req.getPageSize());
		ret.append(EMPTY + req.getSearchType());
		ret.append(EMPTY + (req.getPageNum() - 1));
		ret.append(EMPTY + req.getSortMode());

		if (req.isHighlight()) {
			ret.append(EMPTY);
		}
		if (req.getDistance() != 0.0) {
			ret.append(EMPTY + req.getDistance());
		}
		if (req.isStrictMatch()) {
			ret.append(EMPTY);
		}

		if (req.getStartTime() != EMPTY) {
			ret.append(EMPTY + req.getStartTime());
		}
		if (req.getEndTime() != EMPTY) {
			ret.append(EMPTY + req.getEndTime());
		}
		if (req.getLatitude() != 0) {
			ret.append(EMPTY + req.getLatitude());
			ret.append(EMPTY + req.getLongitude());
		}
		if (req.isAdapt()) {
			ret.append("&adapt=1");
		}
		if (req.getWeight() != EMPTY) {
			ret.append("&weight=" + req.getWeight());
		}
		if (req.getSite() != EMPTY) {
			ret.append(EMPTY + req.getSite());
		}
		if (req.getCategory() != EMPTY) {
			ret.append(EMPTY + req.getCategory());
		}
		if (req.getFilter() != EMPTY) {
			ret.append(EMPTY + req.getFilter());
		}
		if (req.getFacet() != EMPTY) {
			ret.append("&facet=" + req.getFacet());
		}
		if (req.getSearchType() == 7) {
			ret.append(EMPTY);
		}
		if (req.getExtraKey() != EMPTY) {
			ret.append("&" + req.getExtraKey() + "=" + req.getExtraValue());
		}
		return ret.toString();
	}

	/***
	 * hot url
	 * */
	private String buildHotUrl() {
		String ret = EMPTY + appKey;

		return "http://znsv.baidu.com/customer_search/api/hot?uid=http://www.baidu.com" + ret + EMPTY;
	}

	/** suggest lr url */
	private String buildSuggestUrl(String key, String lr) {
		StringBuilder ret = new StringBuilder(EMPTY);

		ret.append("customer_search/api/sug?");
		ret.append(EMPTY + appKey);
		try {
			key = URLEncoder.encode(key, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		ret.append(EMPTY + key);
		ret.append(EMPTY + lr);
		ret.append(EMPTY);

		return ret.toString();
	}

	private static String digestHex(String src) {
		MessageDigest digest = null;
		try {
			digest = MessageDigest.getInstance(EMPTY);
		} catch (Exception e) {
			System.out.println(e.toString());
			e.printStackTrace();
			return "";
		}

		char[] charArray = src.toCharArray();
		byte[] byteArray = new byte[charArray.length];

		for (int i = 0; i < charArray.length; i++) {
			byteArray[i] = (byte) charArray[i];
		}
		byte[] hashBytes = digest.digest(byteArray);
		StringBuffer hexValue = new StringBuffer();
		for (int i = 0; i < hashBytes.length; i++) {
			int val = (hashBytes[i]) & 0xff;
			if (val < 16) {
				hexValue.append("0");
			}
			hexValue.append(Integer.toHexString(val));
		}
		return hexValue.toString();
	}

	/***
	 * get hot Search
	 * 
	 * @return list of hot search
	 */
	public ArrayList<String> getHotKeywords() {
		ArrayList<String> result = new ArrayList<String>();
		String ret = request(buildHotUrl());

		try {
			JSONObject json = new JSONObject(ret);
			int error = json.getInt("error");
			if (error == 0) {
				JSONArray data = json.getJSONArray("data");
				if (data != null && data.length() > 0) {
					for (int i = 0; i < data.length(); i++) {
						JSONObject item = (JSONObject) data.get(i);
						result.add(item.getString("keyword"));
					}
				}
			}
		} catch (JSONException e) {
			System.out.println(EMPTY + e.getMessage());
		}
		return result;
	}

	/***
	 * Runs a search and fills the shared result object.
	 * 
	 * @param req
	 *            search parameters
	 * @return the search result
	 */
	public SearchResult search(SearchRequest req) {
		String url = buildSearchUrl(req);
		String ret = request(url);
		try {
			JSONObject jsonResult = new JSONObject(ret);

			JSONObject errStatus = jsonResult.getJSONObject("erroStatus");
			result.setErrorNo(errStatus.getInt("erroNo"));

			ArrayList<SearchItem> rets = new ArrayList<SearchItem>();

			if (errStatus.getInt("erroNo") == 0) {

				JSONObject sInfo = jsonResult.getJSONObject("searchInfo");
				searchInfo.setTotalNum(sInfo.getString("totalNum"));
				searchInfo.setResultType((sInfo.getInt("")));
				searchInfo.setCurPage(sInfo.getInt("curPage"));
				searchInfo.setSearchTime(sInfo.getString("searchTime"));
				result.setSearchInfo(searchInfo);

				JSONArray blockData = jsonResult.getJSONArray("blockData");

				if (blockData != null && blockData.length() > 0) {
					// type 7 keeps the raw block data and optional facets
					if (searchInfo.getResultType() == 7) {
						ArrayList<JSONObject> resultJSON = new ArrayList<JSONObject>();
						for (int i = 0; i < blockData.length(); i++) {
							JSONObject item = (JSONObject) blockData.get(i);
							resultJSON.add(item);
						}
						result.setBlockData(resultJSON);

						String sFacets = sInfo.toString();
						if (sFacets.contains("facets")) {
							JSONObject facets = sInfo.getJSONObject("facets");
							result.setFacets(facets);
						}

					} else {
						for (int i = 0; i < blockData.length(); i++) {
							SearchItem entry = new SearchItem();
							JSONObject object = (JSONObject) blockData.get(i);
							entry.setTitle(object.getString("title"));
							entry.setAbstract(object.getString("abstract"));
							entry.setImage(object.getString("image"));
							entry.setLinkUrl(object.getString("linkurl"));
							entry.setTimeShow(object.getString("timeshow"));
							entry.setDispUrl(object.getString("dispurl"));

							if (searchInfo.getResultType() != 0) {
								JSONObject otherInfo = object
										.getJSONObject("summarywords");
								HashMap<String, String> otherInfoDatas = new HashMap<String, String>();

								if (searchInfo.getResultType() == 1) {

									otherInfoDatas
											.put("actorName",
													otherInfo
															.getString("actorName") != null
															&& otherInfo
																	.getString("actorName") != "null" ? otherInfo
															.getString("actorName")
															: "");
									otherInfoDatas
											.put("genre",
													otherInfo
															.getString("genre") != null
															&& otherInfo
																	.getString("genre") != "null" ? otherInfo
															.getString("genre")
															: "");
									otherInfoDatas
											.put("contentLocation",
													otherInfo
															.getString("contentLocation") != null
															&& otherInfo
																	.getString("contentLocation") != "null" ? otherInfo
															.getString("contentLocation")
															: "");
									otherInfoDatas
											.put("description",
													otherInfo
															.getString("description") != null
															&& otherInfo
																	.getString("description") != "null" ? otherInfo
															.getString("description")
															: "");
									otherInfoDatas
											.put("host", otherInfo
													.getString("host") != null
													&& otherInfo
															.getString("host") != "null" ? otherInfo
													.getString("host")
													: "");
									otherInfoDatas
											.put("provider",
													otherInfo
															.getString("provider") != null
															&& otherInfo
																	.getString("provider") != "null" ? otherInfo
															.getString("provider")
															: "");

								} else if (searchInfo.getResultType() == 2) {

									otherInfoDatas
											.put("genre",
													otherInfo
															.getString("genre") != null
															&& otherInfo
																	.getString("genre") != "null" ? otherInfo
															.getString("genre")
															: "");
									otherInfoDatas
											.put("wordCount",
													otherInfo
															.getString("wordCount") != null
															&& otherInfo
																	.getString("wordCount") != "null" ? otherInfo
															.getString("wordCount")
															: "");
									otherInfoDatas
											.put("updateStatus",
													otherInfo
															.getString("updateStatus") != null
															&& otherInfo
																	.getString("updateStatus") != "null" ? otherInfo
															.getString("updateStatus")
															: "");
									otherInfoDatas
											.put("trialStatus",
													otherInfo
															.getString("trialStatus") != null
															&& otherInfo
																	.getString("trialStatus") != "null" ? otherInfo
															.getString("trialStatus")
															: "");
									otherInfoDatas
											.put("totalClick",
													otherInfo
															.getString("totalClick") != null
															&& otherInfo
																	.getString("totalClick") != "null" ? otherInfo
															.getString("totalClick")
															: "");
									otherInfoDatas
											.put("weeklyClick",
													otherInfo
															.getString("weeklyClick") != null
															&& otherInfo
																	.getString("weeklyClick") != "null" ? otherInfo
															.getString("weeklyClick")
															: "");
									otherInfoDatas
											.put("monthlyClick",
													otherInfo
															.getString("monthlyClick") != null
															&& otherInfo
																	.getString("monthlyClick") != "null" ? otherInfo
															.getString("monthlyClick")
															: "");
									otherInfoDatas
											.put("dateModified",
													otherInfo
															.getString("dateModified") != null
															&& otherInfo
																	.getString("dateModified") != "null" ? otherInfo
															.getString("dateModified")
															: "");
									otherInfoDatas
											.put("author",
													otherInfo
															.getString("author") != null
															&& otherInfo
																	.getString("author") != "null" ? otherInfo
															.getString("author")
															: "");

								} else if (searchInfo.getResultType() == 3) {

									otherInfoDatas
											.put("genre",
													otherInfo
															.getString("genre") != null
															&& otherInfo
																	.getString("genre") != "null" ? otherInfo
															.getString("genre")
															: "");
									otherInfoDatas
											.put("downloadCount",
													otherInfo
															.getString("downloadCount") != null
															&& otherInfo
																	.getString("downloadCount") != "null" ? otherInfo
															.getString("downloadCount")
															: "");
									otherInfoDatas
											.put("dateModified",
													otherInfo
															.getString("dateModified") != null
															&& otherInfo
																	.getString("dateModified") != "null" ? otherInfo
															.getString("dateModified")
															: "");
									otherInfoDatas
											.put("gameSubCategory",
													otherInfo
															.getString("gameSubCategory") != null
															&& otherInfo
																	.getString("gameSubCategory") != "null" ? otherInfo
															.getString("gameSubCategory")
															: "");
									otherInfoDatas
											.put("datePublished",
													otherInfo
															.getString("datePublished") != null
															&& otherInfo
																	.getString("datePublished") != "null" ? otherInfo
															.getString("datePublished")
															: "");
									otherInfoDatas
											.put("version",
													otherInfo
															.getString("version") != null
															&& otherInfo
																	.getString("version") != "null" ? otherInfo
															.getString("version")
															: "");
									otherInfoDatas
											.put("downloadUrl",
													otherInfo
															.getString("downloadUrl") != null
															&& otherInfo
																	.getString("downloadUrl") != "null" ? otherInfo
															.getString("downloadUrl")
															: "");

									otherInfoDatas
											.put("gameCategory",
													otherInfo
															.getString("gameCategory") != null
															&& otherInfo
																	.getString("gameCategory") != "null" ? otherInfo
															.getString("gameCategory")
															: "");
									otherInfoDatas
											.put("typicalAgeRange",
													otherInfo
															.getString("typicalAgeRange") != null
															&& otherInfo
																	.getString("typicalAgeRange") != "null" ? otherInfo
															.getString("typicalAgeRange")
															: "");
									otherInfoDatas
											.put("tag",
													otherInfo
															.getString("tag") != null
															&& otherInfo
																	.getString("tag") != "null" ? otherInfo
															.getString("tag")
															: "");
									otherInfoDatas
											.put("device",
													otherInfo
															.getString("device") != null
															&& otherInfo
																	.getString("device") != "null" ? otherInfo
															.getString("device")
															: "");
									otherInfoDatas
											.put("inLanguage",
													otherInfo
															.getString("inLanguage") != null
															&& otherInfo
																	.getString("inLanguage") != "null" ? otherInfo
															.getString("inLanguage")
															: "");

								} else if (searchInfo.getResultType() == 5) {

									otherInfoDatas
											.put("forumName",
													otherInfo
															.getString("forumName") != null
															&& otherInfo
																	.getString("forumName") != "null" ? otherInfo
															.getString("forumName")
															: "");
									otherInfoDatas
											.put("author",
													otherInfo
															.getString("author") != null
															&& otherInfo
																	.getString("author") != "null" ? otherInfo
															.getString("author")
															: "");
									otherInfoDatas
											.put("createdTime",
													otherInfo
															.getString("createdTime") != null
															&& otherInfo
																	.getString("createdTime") != "null" ? otherInfo
															.getString("createdTime")
															: "");
									otherInfoDatas
											.put("lastReplyTime",
													otherInfo
															.getString("lastReplyTime") != null
															&& otherInfo
																	.getString("lastReplyTime") != "null" ? otherInfo
															.getString("lastReplyTime")
															: "");
									otherInfoDatas
											.put("replyCount",
													otherInfo
															.getString("replyCount") != null
															&& otherInfo
																	.getString("replyCount") != "null" ? otherInfo
															.getString("replyCount")
															: "");
									otherInfoDatas
											.put("viewCount",
													otherInfo
															.getString("viewCount") != null
															&& otherInfo
																	.getString("viewCount") != "null" ? otherInfo
															.getString("viewCount")
															: "");
									otherInfoDatas
											.put("threadClassify",
													otherInfo
															.getString("threadClassify") != null
															&& otherInfo
																	.getString("threadClassify") != "null" ? otherInfo
															.getString("threadClassify")
															: "");

								} else if (searchInfo.getResultType() == 6) {
									otherInfoDatas
											.put("tag",
													otherInfo
															.getString("tag") != null
															&& otherInfo
																	.getString("tag") != "null" ? otherInfo
															.getString("tag")
															: "");
									otherInfoDatas
											.put("breadCrumb_title",
													otherInfo
															.getString("breadCrumb_title") != null
															&& otherInfo
																	.getString("breadCrumb_title") != "null" ? otherInfo
															.getString("breadCrumb_title")
															: "");
									otherInfoDatas
											.put("breadCrumb_url",
													otherInfo
															.getString("breadCrumb_url") != null
															&& otherInfo
																	.getString("breadCrumb_url") != "null" ? otherInfo
															.getString("breadCrumb_url")
															: "");
									otherInfoDatas
											.put("author_nickname",
													otherInfo
															.getString("author_nickname") != null
															&& otherInfo
																	.getString("author_nickname") != "null" ? otherInfo
															.getString("author_nickname")
															: "");
									otherInfoDatas
											.put("author_url",
													otherInfo
															.getString("author_url") != null
															&& otherInfo
																	.getString("author_url") != "null" ? otherInfo
															.getString("author_url")
															: "");
									otherInfoDatas
											.put("replyCount",
													otherInfo
															.getString("replyCount") != null
															&& otherInfo
																	.getString("replyCount") != "null" ? otherInfo
															.getString("replyCount")
															: "");
									otherInfoDatas
											.put("property",
													otherInfo
															.getString("property") != null
															&& otherInfo
																	.getString("property") != "null" ? otherInfo
															.getString("property")
															: "");
									otherInfoDatas
											.put("price_new",
													otherInfo
															.getString("price_new") != null
															&& otherInfo
																	.getString("price_new") != "null" ? otherInfo
															.getString("price_new")
															: "");
									otherInfoDatas
											.put("price_old",
													otherInfo
															.getString("price_old") != null
															&& otherInfo
																	.getString("price_old") != "null" ? otherInfo
															.getString("price_old")
															: "");
									otherInfoDatas
											.put("discount_value",
													otherInfo
															.getString("discount_value") != null
															&& otherInfo
																	.getString("discount_value") != "null" ? otherInfo
															.getString("discount_value")
															: "");
									otherInfoDatas
											.put("discount_description",
													otherInfo
															.getString("discount_description") != null
															&& otherInfo
																	.getString("discount_description") != "null" ? otherInfo
															.getString("discount_description")
															: "");
									otherInfoDatas
											.put("review_rating",
													otherInfo
															.getString("review_rating") != null
															&& otherInfo
																	.getString("review_rating") != "null" ? otherInfo
															.getString("review_rating")
															: "");
									otherInfoDatas
											.put("review_count",
													otherInfo
															.getString("review_count") != null
															&& otherInfo
																	.getString("review_count") != "null" ? otherInfo
															.getString("review_count")
															: "");
									otherInfoDatas
											.put("location_address",
													otherInfo
															.getString("location_address") != null
															&& otherInfo
																	.getString("location_address") != "null" ? otherInfo
															.getString("location_address")
															: "");
									otherInfoDatas
											.put("location_tel",
													otherInfo
															.getString("location_tel") != null
															&& otherInfo
																	.getString("location_tel") != "null" ? otherInfo
															.getString("location_tel")
															: "");
									otherInfoDatas
											.put("location_area",
													otherInfo
															.getString("location_area") != null
															&& otherInfo
																	.getString("location_area") != "null" ? otherInfo
															.getString("location_area")
															: "");
									otherInfoDatas
											.put("time_startDate",
													otherInfo
															.getString("time_startDate") != null
															&& otherInfo
																	.getString("time_startDate") != "null" ? otherInfo
															.getString("time_startDate")
															: "");
									otherInfoDatas
											.put("time_endDate",
													otherInfo
															.getString("time_endDate") != null
															&& otherInfo
																	.getString("time_endDate") != "null" ? otherInfo
															.getString("time_endDate")
															: "");

								} else if (searchInfo.getResultType() == 8) {

									otherInfoDatas
											.put("actorName",
													otherInfo
															.getString("actorName") != null
															&& otherInfo
																	.getString("actorName") != "null" ? otherInfo
															.getString("actorName")
															: "");
									otherInfoDatas
											.put("genre",
													otherInfo
															.getString("genre") != null
															&& otherInfo
																	.getString("genre") != "null" ? otherInfo
															.getString("genre")
															: "");
									otherInfoDatas
											.put("contentLocation",
													otherInfo
															.getString("contentLocation") != null
															&& otherInfo
																	.getString("contentLocation") != "null" ? otherInfo
															.getString("contentLocation")
															: "");
									otherInfoDatas
											.put("host", otherInfo
													.getString("host") != null
													&& otherInfo
															.getString("host") != "null" ? otherInfo
													.getString("host")
													: "");
									otherInfoDatas
											.put("provider",
													otherInfo
															.getString("provider") != null
															&& otherInfo
																	.getString("provider") != "null" ? otherInfo
															.getString("provider")
															: "");

								}
								entry.setSummaryWords(otherInfoDatas);
							}
							rets.add(entry);

						}
					}
				}
				result.setItems(rets);

			} else {
				result.setSearchInfo(null);
				result.setItems(null);

			}
		} catch (JSONException e) {
			result.setSearchInfo(null);
			result.setItems(null);

			System.out.println(EMPTY + e.getMessage());

		}

		return result;
	}

	/***
	 * get suggestion
	 * 
	 * @param key
	 *            text to complete
	 * @param lr
	 *            extra request parameter
	 * @return return list of suggestion
	 */
	public ArrayList<String> getSuggestions(String key, String lr) {
		ArrayList<String> result = new ArrayList<String>();
		String ret = request(buildSuggestUrl(key, lr));

		try {

			JSONObject json = new JSONObject(ret);
			int error = json.getInt("error");
			if (error == 0) {
				JSONObject data = json.getJSONObject("data");
				JSONArray entries = data.getJSONArray("");

				if (entries != null && entries.length() > 0) {
					for (int i = 0; i < entries.length(); i++) {
						JSONObject entry = (JSONObject) entries.get(i);
						result.add(entry.getString("title"));
					}
				}

			}

		} catch (JSONException e) {
			System.out.println(EMPTY + e.getMessage());
		}
		return result;
	}
}
