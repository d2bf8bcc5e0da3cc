/*
 * Turns server JSON replies into the app's bean objects. Every get... parser first casts the
 * caller's argument t to the bean type it expects; on a ClassCastException it logs and returns an
 * empty list or t. For list parsers t is therefore only a type check, while single-object parsers
 * either fill t or fall back to returning it. A reply is read only when its integer "status" is
 * positive, and the payload sits under "data", mostly as an array for lists or an object for
 * single beans. Shared initBean helpers fill one bean from one JSON object and are reused by list
 * parsers, detail parsers and each other, for example initBean_huodong calling initBean_image and
 * initBean_buy calling initShopUser.
 */
package com.dratabex.maintopic.json;

import android.util.Log;

import com.dratabex.about.MyApp;
import com.dratabex.maintopic.bean.Bean_lxf_Communitydetail2;
import com.dratabex.maintopic.bean.Bean_lxf_Config;
import com.dratabex.maintopic.bean.Bean_lxf_ImageUrl;
import com.dratabex.maintopic.bean.Bean_lxf_Products;
import com.dratabex.maintopic.bean.Bean_lxf_ShopOrder;
import com.dratabex.maintopic.bean.Bean_lxf_Type_Num;
import com.dratabex.maintopic.bean.Bean_lxf_ad;
import com.dratabex.maintopic.bean.Bean_lxf_buy;
import com.dratabex.maintopic.bean.Bean_lxf_buy_shop;
import com.dratabex.maintopic.bean.Bean_lxf_follow;
import com.dratabex.maintopic.bean.Bean_lxf_food;
import com.dratabex.maintopic.bean.Bean_lxf_foodshare;
import com.dratabex.maintopic.bean.Bean_lxf_images;
import com.dratabex.maintopic.bean.Bean_lxf_people;
import com.dratabex.maintopic.bean.Bean_lxf_review;
import com.dratabex.maintopic.bean.Bean_lxf_topic;
import com.dratabex.maintopic.bean.Bean_lxf_topic_hemai;
import com.dratabex.maintopic.bean.Bean_lxf_topic_huodong;
import com.dratabex.maintopic.bean.Bean_lxf_user;
import com.dratabex.maintopic.bean.Bean_lxf_video;
import com.brivono.myetc_location_baidu.LocationDistance;
import com.tool.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Inherits the jsonGet... readers from JSON_Format, and every field lookup in the class goes
 * through them; apart from the shared instance it keeps no state between calls.
 */
public class Json_lxf extends JSON_Format{
	/**
	 * The shared instance, null until getSelf first runs.
	 */
	static Json_lxf j=null;
	/**
	 * Creates the instance on the first call; every later call returns that same object.
	 */
	public static Json_lxf getSelf(){
		if(j==null){
			j=new Json_lxf();
		}
		return j;
	}

	/**
	 * Parses a "data" array into Bean_lxf_topic_huodong items, each filled by initBean_huodong
	 * with 1 as the default type, which that helper replaces whenever the item carries a positive
	 * topic, together-buy or activity id. t is only cast, never read, and a null t passes the cast
	 * so parsing still runs. The list is empty when status is not positive or "data" is missing.
	 */
	public <T>List getDate_activity(JSONObject json,T t){
		List<T> list=new ArrayList<>();
		Bean_lxf_topic_huodong b;
		try {
			// This cast checks t's runtime type; a different bean type makes the method return the
			// empty list at once.
			b=(Bean_lxf_topic_huodong)t;
		} catch (Exception e) {
			Log.e("test", "类型转型错误 Bean_lxf_topic_huodong b = (Bean_lxf_topic_huodong) t");
			return list;
		}
		int status=jsonGetInt(json, "status");
		if(status>0){
			JSONArray ja=jsonGetArray(json, "data");
			if(ja!=null){
				int num=ja.length();
				for(int i=0;i<num;i++){
					Bean_lxf_topic_huodong blt=new Bean_lxf_topic_huodong();
					JSONObject js=jsonGetObject(ja, i);
					initBean_huodong(1, blt, js);
					list.add((T) blt);
				}
			}
		}
		return list;
	}
	
	/**
	 * Same flow as the activity list, but items are Bean_lxf_topic_hemai filled by
	 * initBean_togetherbuy, and the caller's type is stored on every item unchanged.
	 */
	public <T>List getDate_togetherbuy(JSONObject json,T t,int type){
		List<T> list=new ArrayList<>();
		Bean_lxf_topic_hemai b;
		try {
			b=(Bean_lxf_topic_hemai)t;
		} catch (Exception e) {
			Log.e("test", "类型转型错误 Bean_lxf_topic_hemai b = (Bean_lxf_topic_hemai) t");
			return list;
		}
		int status=jsonGetInt(json, "status");
		if(status>0){
			JSONArray ja=jsonGetArray(json, "data");
			if(ja!=null){
				int num=ja.length();
				for(int i=0;i<num;i++){
					Bean_lxf_topic_hemai blt=new Bean_lxf_topic_hemai();
					JSONObject js=jsonGetObject(ja, i);
					initBean_togetherbuy(type, blt, js);
					list.add((T) blt);
				}
			}
		}
		return list;
	}
	
	/*官方*/
	public <T>List getDate_topic(JSONObject json,T t,int type){
		List<T> list=new ArrayList<>();
		Bean_lxf_topic b;
		try {
			b=(Bean_lxf_topic)t;
		} catch (Exception e) {
			Log.e("test", "类型转型错误 Bean_lxf_topic b = (Bean_lxf_topic) t");
			return list;
		}
		int status=jsonGetInt(json, "status");
		if(status>0){
			JSONArray ja=jsonGetArray(json, "data");
			if(ja!=null){
				int num=ja.length();
				for(int i=0;i<num;i++){
					Bean_lxf_topic blt=new Bean_lxf_topic();
					JSONObject js=jsonGetObject(ja, i);
					initBean_topic(type, blt, js);
					list.add((T) blt);
				}
			}
		}
		return list;
	}
	
	/**
	 * Builds a mixed list in which each item's kind and id are derived from whichever id key is
	 * positive, with the other fields read from a flat set of keys shared by all kinds.
	 */
	public <T>List getDate(JSONObject json,T t){
		List<T> list=new ArrayList<>();
		Bean_lxf_topic b;
		try {
			b=(Bean_lxf_topic)t;
		} catch (Exception e) {
			Log.e("test", "类型转型错误 Bean_lxf_topic b = (Bean_lxf_topic) t");
			return list;
		}
		int status=jsonGetInt(json, "status");
		if(status>0){
			JSONArray ja=jsonGetArray(json, "data");
			if(ja!=null){
				int num=ja.length();
				for(int i=0;i<num;i++){
					Bean_lxf_topic blt=new Bean_lxf_topic();
					JSONObject js=jsonGetObject(ja, i);
					int activity_id=jsonGetInt(js, "activity_id");
					int togetherbuy_id=jsonGetInt(js, "togetherbuy_id");
					int topic_id=jsonGetInt(js, "topic_id");
					// Precedence is topic, then together-buy, then activity: an item with topic_id
					// 0, togetherbuy_id 7 and activity_id 3 becomes type 2 with id 7. When none is
					// positive the item falls into type 1 with activity_id's value. These codes
					// (0, 2, 1) differ from the ones initBean_huodong assigns (1, 3, 2).
					if(topic_id>0){
						blt.setType(0);
						blt.setId(topic_id);
					}else if(togetherbuy_id>0){
						blt.setType(2);
						blt.setId(togetherbuy_id);
					}else{
						blt.setId(activity_id);
						blt.setType(1);
					}
					// Here the user and community ids come from "uid" and "cid", while
					// initBean_topic reads "userid" and "community_id".
					blt.setUid(jsonGetInt(js, "uid"));
					blt.setCid(jsonGetInt(js, "cid"));
					blt.setCounts(jsonGetInt(js, "counts"));
					blt.setTitle(jsonGetString(js, "title"));
					blt.setContent(jsonGetString(js, "content"));
					blt.setCreatetime(jsonGetString(js, "addtime"));
					// The community name comes from the "community" key here, whereas the topic
					// and activity helpers read "communityname".
					blt.setName(jsonGetString(js, "community"));
					list.add((T) blt);
				}
			}
		}
		return list;
	}
	/**
	 * Fills the caller's Bean_lxf_Communitydetail2 in place instead of creating a new one, so t
	 * must be a non-null instance whose highlight and active-user list getters return lists that
	 * accept additions. "data" is an object with two arrays, and each element is appended to the
	 * bean's lists, so a second call with the same t appends the entries again.
	 */
	public <T>T getCommunity_detail2(JSONObject json,T t){
		List list=new ArrayList<>();
		Bean_lxf_Communitydetail2 blt = null;
		try {
			blt=(Bean_lxf_Communitydetail2)t;
		} catch (Exception e) {
			// On a failed cast blt is still null, so null is what the caller gets back.
			Log.e("test", "类型转型错误 Bean_lxf_topic b = (Bean_lxf_topic) t");
			return (T) blt;
		}
		int status=jsonGetInt(json, "status");
		if(status>0){
			JSONObject ja=jsonGetObject(json, "data");
			if(ja!=null){
				//推荐
				JSONArray list_image=jsonGetArray(ja,"highlightsList");
				if(list_image!=null){
					for (int i = 0; i < list_image.length(); i++) {
						JSONObject jo=jsonGetObject(list_image, i);
						Bean_lxf_images image=new Bean_lxf_images();
						initBean_image(image,jo);
						blt.getHighlightsList().add(image);
					}
				}
				//活跃用户
				JSONArray list_user=jsonGetArray(ja,"enlivenList");
				if(list_user!=null){
					for (int i = 0; i < list_user.length(); i++) {
						JSONObject jo=jsonGetObject(list_user, i);
						Bean_lxf_user user=new Bean_lxf_user();
						initBean_user(user, jo);
						blt.getEnlivenList().add(user);
					}
				}
			}
		}
		return (T) blt;
	}
	/**
	 * Parses a "data" array of images, each filled by initBean_image; the list is empty when
	 * status is not positive or "data" is missing.
	 */
	public <T>List getDateImages(JSONObject json,T t){
		List<T> list=new ArrayList<>();
		Bean_lxf_images b;
		try {
			b=(Bean_lxf_images)t;
		} catch (Exception e) {
			Log.e("test", "类型转型错误 Bean_lxf_images b = (Bean_lxf_images) t");
			return list;
		}
		int status=jsonGetInt(json, "status");
		if(status>0){
			JSONArray ja=jsonGetArray(json, "data");
			if(ja!=null){
				int num=ja.length();
				for(int i=0;i<num;i++){
					Bean_lxf_images blt=new Bean_lxf_images();
					JSONObject js=jsonGetObject(ja, i);
					initBean_image(blt,js);
					list.add((T) blt);
				}
			}
		}
		return list;
	}

	/**
	 * Parses a product list for a together-buy; each item keeps its together-buy id in tid, its
	 * stock in goods_num and sold count in sell_num, and a single image.
	 */
	public <T>List getDateBuyshops(JSONObject json,T t){
		List<T> list=new ArrayList<>();
		Bean_lxf_buy_shop b;
		try {
			b=(Bean_lxf_buy_shop)t;
		} catch (Exception e) {
			Log.e("test", "类型转型错误 Bean_lxf_buy_shop b = (Bean_lxf_buy_shop) t");
			return list;
		}
		int status=jsonGetInt(json, "status");
		if(status>0){
			JSONArray ja=jsonGetArray(json, "data");
			if(ja!=null){
				int num=ja.length();
				for(int i=0;i<num;i++){
					Bean_lxf_buy_shop blt=new Bean_lxf_buy_shop();
					JSONObject js=jsonGetObject(ja, i);
					blt.setName(jsonGetString(js, "title"));
					blt.setNowprice(jsonGetString(js, "price"));
					blt.setOldprice(jsonGetString(js, "orgprice"));
					blt.setContent(jsonGetString(js, "content"));
					blt.setId(jsonGetInt(js, "product_id"));
					blt.setCreatetime(jsonGetString(js, "add_time"));
					blt.setUid(jsonGetInt(js, "uid"));
					blt.setTid(jsonGetInt(js, "togetherbuy_id"));
					blt.setGoods_num(jsonGetInt(js, "goods_num"));
					blt.setSell_num(jsonGetInt(js, "sell_num"));
					blt.setTb_url(jsonGetString(js, "tb_url"));
					// The one-argument Bean_lxf_ImageUrl constructor is used because products send
					// only one image key.
					blt.setImage(new Bean_lxf_ImageUrl(jsonGetString(js, "image", 800)));
					list.add((T) blt);
				}
			}
		}
		return list;
	}
	
	//獲取采购的用户
	public <T>T getDateBuyshopsUsers(JSONObject json,T t){
		System.out.println("11111111111111111");
		Bean_lxf_ShopOrder blt = null;
		try {
			blt=(Bean_lxf_ShopOrder)t;
		} catch (Exception e) {
			Log.e("test", "类型转型错误 Bean_lxf_buy_shop b = (Bean_lxf_buy_shop) t");
			return (T) blt;
		}
		int status=jsonGetInt(json, "status");
		if(status>0){
			JSONObject jo=jsonGetObject(json, "data");
			if(jo!=null){
				blt.setAllprice(jsonGetString(jo, "totalprice"));
				blt.setSum(jsonGetInt(jo, "sum"));
				JSONArray ja=jsonGetArray(jo, "list");
				if(ja!=null){
					// Entries are added to the list the bean returns, so repeated calls with the
					// same order accumulate entries.
					List<Bean_lxf_buy> listBuy=blt.getBuyList();
					int num=ja.length();
					for(int i=0;i<num;i++){
						Bean_lxf_buy buy=new Bean_lxf_buy();
						JSONObject js_buy=jsonGetObject(ja, i);
						initShopUser(buy, js_buy);
						listBuy.add(buy);
					}
				}
			}
		}
		return (T) blt;
	}
	/**
	 * Reads one participant's record of a together-buy, including the products that participant
	 * chose, into a Bean_lxf_buy. It has no status check because it receives an inner object, used
	 * both for each "list" entry of an order and for the "_joinData" object in initBean_buy.
	 */
	private void initShopUser(Bean_lxf_buy buy,JSONObject js_buy){
		buy.setId(jsonGetInt(js_buy, "togetherbuy_id"));
		buy.setCid(jsonGetInt(js_buy, "cid"));
		buy.setTogetherbuy_user_id(jsonGetInt(js_buy, "togetherbuy_user_id"));
		buy.setUid(jsonGetInt(js_buy, "uid"));
		System.out.println("*******************quantity:"+jsonGetInt(js_buy, "quantity"));
		// count is set twice in this method; the value that remains is "productcounts" from
		// further down, while the participant's "quantity" is kept separately in count2.
		buy.setCount(11);
		buy.setCount2(jsonGetInt(js_buy, "quantity"));
		buy.setIs_pay(jsonGetInt(js_buy, "is_pay"));
		buy.setIs_take(jsonGetInt(js_buy, "is_take"));
		buy.setVerify(jsonGetInt(js_buy, "verify"));
		buy.setUsername(jsonGetString(js_buy, "username"));
		buy.setRealname(jsonGetString(js_buy, "realname"));
		buy.setContent(jsonGetString(js_buy, "content"));
		String addres=jsonGetString(js_buy, "address");
		// A missing address, an empty one or the literal text "null" all become the placeholder
		// "无"; the same three-way test is applied to many text fields across the class, each with
		// its own replacement.
		if(addres==null ||"null".equals(addres)|| "".equals(addres)){
			addres="无";
		}
		buy.setAddress(addres);
		buy.setPhone(jsonGetString(js_buy, "contact"));
		buy.setCount(jsonGetInt(js_buy, "productcounts"));
		// The current and original totals both read the same "totalprice" key.
		buy.setNowallprice(jsonGetString(js_buy, "totalprice"));
		buy.setOldallprice(jsonGetString(js_buy, "totalprice"));
		// Each row under "product" is appended to the list from getShopList(); its quantity is
		// stored as a string, so 2 becomes "2", and initBean_buy later copies these counts onto
		// matching products by id.
		JSONArray ja_shop=jsonGetArray(js_buy, "product");
		if(ja_shop!=null){
			List<Bean_lxf_buy_shop> listShop=buy.getShopList();
			int shop_num=ja_shop.length();
			System.out.println("shop_num:"+shop_num);
			for(int j=0;j<shop_num;j++){
				Bean_lxf_buy_shop shop=new Bean_lxf_buy_shop();
				JSONObject js_shop=jsonGetObject(ja_shop, j);
				shop.setId(jsonGetInt(js_shop, "product_id"));
				shop.setContent(jsonGetString(js_shop, "message"));
				shop.setCount(jsonGetInt(js_shop, "quantity")+"");
				shop.setNowprice(jsonGetString(js_shop, "price"));
				listShop.add(shop);
			}
			System.out.println("listShop size:"+listShop.size());
		}
	}
	/**
	 * Fills one image bean; all three image variants use the size argument 800, unlike topic
	 * images which use 128, 400 and 800. Missing, empty or "null" content and address become empty
	 * strings rather than placeholders.
	 */
	public void initBean_image(Bean_lxf_images blt, JSONObject js) {
		blt.setId(jsonGetInt(js, "id"));
		blt.setType(jsonGetInt(js, "type"));
		blt.setImage(new Bean_lxf_ImageUrl(jsonGetString(js, "img", 800),
				jsonGetString(js, "imgcenter", 800),
				jsonGetString(js, "imgbig", 800)));
		String content=jsonGetString(js, "content");
		if(content==null ||"null".equals(content)|| "".equals(content)){
			content="";
		}
		blt.setContent(content);
		blt.setSid(jsonGetInt(js, "sid"));
		blt.setCreatetime(jsonGetString(js, "add_time"));
		blt.setSname(jsonGetString(js, "sname"));
		blt.setLike_num(jsonGetInt(js, "likecount"));
		blt.setShare(jsonGetInt(js, "share"));
		blt.setRecommend(jsonGetInt(js, "recommend"));
		String address=jsonGetString(js, "address");
		if(address==null ||"null".equals(address)|| "".equals(address)){
			address="";
		}
		blt.setAddress(address);
		blt.setUsername(jsonGetString(js, "username"));
		blt.setUid(jsonGetInt(js, "uid"));
		// The poster's avatar is read at 128, smaller than the images above.
		blt.setIcon(jsonGetString(js, "avatar", 128));
	}
	/**
	 * Parses a "data" array of food items; the image is read at 400 and the creator flag is
	 * normalized to 0 or 1.
	 */
	public <T>List getDateFood(JSONObject json,T t){
		List<T> list=new ArrayList<>();
		Bean_lxf_food b;
		try {
			b=(Bean_lxf_food)t;
		} catch (Exception e) {
			Log.e("test", "类型转型错误 Bean_lxf_food b = (Bean_lxf_food) t");
			return list;
		}
		int status=jsonGetInt(json, "status");
		if(status>0){
			JSONArray ja=jsonGetArray(json, "data");
			if(ja!=null){
				int num=ja.length();
				for(int i=0;i<num;i++){
					Bean_lxf_food blt=new Bean_lxf_food();
					JSONObject js=jsonGetObject(ja, i);
					System.out.println("JSON："+js.toString());
					blt.setId(jsonGetInt(js, "id"));
					blt.setUserid(jsonGetInt(js, "userid"));
					blt.setUsername(jsonGetString(js, "username"));
					blt.setName(jsonGetString(js, "name"));
					blt.setImage(jsonGetString(js, "image_url", 400));
					blt.setContent(jsonGetString(js, "desc"));
					blt.setCreatetime(jsonGetString(js, "addtime"));
					blt.setAddress(jsonGetString(js, "address"));
					blt.setIs_admit(jsonGetInt(js, "is_admit"));
					int iscreate=jsonGetInt(js, "iscreate");
					// Any positive iscreate becomes 1 and zero or a negative value becomes 0, so 3
					// gives 1 and -1 gives 0.
					if(iscreate>0){
						System.out.println("iscreate:"+iscreate);
						blt.setIscreate(1);
					}else {
						blt.setIscreate(0);
					}
					System.out.println("输出"+blt.toString());
					list.add((T) blt);
				}
			}
		}
		return list;
	}
	
	/**
	 * On a positive status with a "data" object this returns a new Bean_lxf_Type_Num holding the
	 * four counters, not the object passed in; otherwise it returns t itself. Callers must use the
	 * return value rather than expect t to be filled.
	 */
	public <T>T getType_num(JSONObject json,T t){
		Bean_lxf_Type_Num blt = null;
		try {
			blt=(Bean_lxf_Type_Num)t;
		} catch (Exception e) {
			Log.e("test", "类型转型错误 Bean_lxf_Type_Num b = (Bean_lxf_Type_Num) t");
			return (T) blt;
		}
		int status=jsonGetInt(json, "status");
		if(status>0){
			JSONObject js=jsonGetObject(json, "data");
			if(js!=null){
				blt=new Bean_lxf_Type_Num();
				blt.setAllcount(jsonGetInt(js, "allcount"));
				blt.setNoagree(jsonGetInt(js, "noagree"));
				blt.setNopayment(jsonGetInt(js, "nopayment"));
				blt.setNopickup(jsonGetInt(js, "nopickup"));
			}
		}
		return (T) blt;
	}
	
	/**
	 * Same rule as getType_num: a new Bean_lxf_ad is built from "data" when present, and t is
	 * returned otherwise.
	 */
	public <T>T getContent_ad(JSONObject json,T t){
		Bean_lxf_ad blt = null;
		try {
			blt=(Bean_lxf_ad)t;
		} catch (Exception e) {
			Log.e("test", "类型转型错误 Bean_lxf_ad b = (Bean_lxf_ad) t");
			return (T) blt;
		}
		int status=jsonGetInt(json, "status");
		if(status>0){
			JSONObject js=jsonGetObject(json, "data");
			if(js!=null){
				blt=new Bean_lxf_ad();
				blt.setId(jsonGetInt(js, "id"));
				blt.setOrdid(jsonGetInt(js, "ordid"));
				blt.setName(jsonGetString(js, "name"));
				blt.setUrl(jsonGetString(js, "url"));
				blt.setContent(jsonGetString(js, "content"));
				blt.setDesc(jsonGetString(js, "desc"));
				blt.setStart_time(jsonGetString(js, "start_time"));
				blt.setEnd_time(jsonGetString(js, "end_time"));
			}
		}
		return (T) blt;
	}
	/**
	 * Parses one product's detail into a new Bean_lxf_buy_shop when "data" exists, else returns t.
	 * The product text comes from "intro" here rather than "content".
	 */
	public <T>T getContent_CodeByProductId(JSONObject json,T t){
		Bean_lxf_buy_shop blt = null;
		try {
			blt=(Bean_lxf_buy_shop)t;
		} catch (Exception e) {
			Log.e("test", "类型转型错误 Bean_lxf_buy_shop b = (Bean_lxf_buy_shop) t");
			return (T) blt;
		}
		int status=jsonGetInt(json, "status");
		if(status>0){
			JSONObject js=jsonGetObject(json, "data");
			if(js!=null){
				blt=new Bean_lxf_buy_shop();
				blt.setName(jsonGetString(js, "title"));
				blt.setContent(jsonGetString(js, "intro"));
				blt.setImage(new Bean_lxf_ImageUrl(jsonGetString(js, "image", 800)));
				String orgprice=jsonGetString(js, "orgprice");
				// Missing, empty or "null" prices become the string "0", and the same rule applies
				// to the current price below.
				if(orgprice==null ||"null".equals(orgprice)|| "".equals(orgprice)){
					orgprice="0";
				}
				blt.setOldprice(orgprice);
				String price=jsonGetString(js, "price");
				if(price==null ||"null".equals(price)|| "".equals(price)){
					price="0";
				}
				blt.setNowprice(price);
				int goods_num=jsonGetInt(js, "goods_num");
				// A stock limit is set only for a positive goods_num: 5 gives a limit with a count
				// of 5, while 0 turns the limit off and leaves the stock count untouched.
				if(goods_num>0){
					blt.setStocklimit(true);
					blt.setStockcount(goods_num);
				}else{
					blt.setStocklimit(false);
				}
			}
		}
		return (T) blt;
	}
	/**
	 * Appends the "data" string to the caller's StringBuffer and returns that same buffer; nothing
	 * is appended when status is not positive. A null t passes the cast, so t must be a real
	 * buffer for the append to work.
	 */
	public <T>T getContent_tokeg(JSONObject json,T t){
		StringBuffer token = null;
		try {
			token=(StringBuffer)t;
		} catch (Exception e) {
			Log.e("test", "类型转型错误 String b = (String) t");
			return (T) token;
		}
		int status=jsonGetInt(json, "status");
		if(status>0){
			token.append(jsonGetString(json, "data"));
		}
		return (T) token;
	}
	/**
	 * Returns a new config bean holding the two attachment settings from "data", or t when the
	 * reply has no usable data.
	 */
	public <T>T getContent_config(JSONObject json,T t){
		Bean_lxf_Config blc = null;
		try {
			blc=(Bean_lxf_Config)t;
		} catch (Exception e) {
			Log.e("test", "类型转型错误 Bean_lxf_Config b = (Bean_lxf_Config) t");
			return (T) blc;
		}
		int status=jsonGetInt(json, "status");
		if(status>0){
			JSONObject js=jsonGetObject(json, "data");
			if(js!=null){
				blc=new Bean_lxf_Config();
				blc.setPin_attach_storage(jsonGetString(js, "pin_attach_storage"));
				blc.setPin_attach_path(jsonGetString(js, "pin_attach_path"));
			}
		}
		return (T) blc;
	}
	/**
	 * Reads no "data" object: the positive status itself is stored as the follow value and the
	 * integer under "data" as the success value. For a status of 0 or less, t is returned
	 * unchanged.
	 */
	public <T>T getContent_Follow(JSONObject json,T t){
		Bean_lxf_follow blt = null;
		try {
			blt=(Bean_lxf_follow)t;
		} catch (Exception e) {
			Log.e("test", "类型转型错误 Bean_lxf_follow b = (Bean_lxf_follow) t");
			return (T) blt;
		}
		int status=jsonGetInt(json, "status");
		if(status>0){
			blt=new Bean_lxf_follow();
			blt.setFollow(status);
			blt.setFollowsuccess(jsonGetInt(json, "data"));
		}
		return (T) blt;
	}
	
	/**
	 * Returns a new user bean filled by initBean_user when "data" exists, otherwise t.
	 */
	public <T>T getContent_userinfo(JSONObject json,T t){
		Bean_lxf_user blt = null;
		try {
			blt=(Bean_lxf_user)t;
		} catch (Exception e) {
			Log.e("test", "类型转型错误 Bean_lxf_user b = (Bean_lxf_user) t");
			return (T) blt;
		}
		int status=jsonGetInt(json, "status");
		if(status>0){
			JSONObject js=jsonGetObject(json, "data");
			if(js!=null){
				blt=new Bean_lxf_user();
				initBean_user(blt, js);
			}
		}
		return (T) blt;
	}
	/**
	 * Copies a full user profile, including region ids, scores, social counters and per-kind post
	 * counts. Street name, liked food, intro and speciality are replaced by "无地址" or "无" when
	 * missing, empty or "null"; every other string is stored as read.
	 */
	public void initBean_user(Bean_lxf_user blt, JSONObject js) {
		blt.setId(jsonGetInt(js, "id"));
		blt.setUsername(jsonGetString(js, "username"));
		blt.setEmail(jsonGetString(js, "email"));
		String streetname=jsonGetString(js, "streetname");
		if(streetname==null ||"null".equals(streetname)|| "".equals(streetname)){
			streetname="无地址";
		}
		blt.setStreetname(streetname);
		String likefood=jsonGetString(js, "likefood");
		if(likefood==null ||"null".equals(likefood)|| "".equals(likefood)){
			likefood = "无";
		}
		blt.setLikefood(likefood);
		blt.setGender(jsonGetInt(js, "gender"));
		blt.setTags(jsonGetString(js, "tags"));
		String intro=jsonGetString(js, "intro");
		if(intro==null ||"null".equals(intro)|| "".equals(intro)){
			intro = "无";
		}
		blt.setIntro(intro);
		blt.setByear(jsonGetString(js, "byear"));
		blt.setBmonth(jsonGetString(js, "bmonth"));
		blt.setBday(jsonGetString(js, "bday"));
		blt.setProvinceid(jsonGetInt(js, "provinceid"));
		blt.setCityid(jsonGetInt(js, "cityid"));
		blt.setCountyid(jsonGetInt(js, "countyid"));
		blt.setStreetid(jsonGetInt(js, "streetid"));
		blt.setScore(jsonGetInt(js, "score"));
		blt.setScore_level(jsonGetInt(js, "score_level"));
		blt.setStatus(jsonGetInt(js, "status"));
		blt.setShares(jsonGetInt(js, "shares"));
		blt.setLikes(jsonGetInt(js, "likes"));
		blt.setFollows(jsonGetInt(js, "follows"));
		blt.setFans(jsonGetInt(js, "fans"));
		blt.setIs_new(jsonGetInt(js, "is_new"));
		blt.setRealname(jsonGetString(js, "realname"));
		blt.setPhone(jsonGetString(js, "phone"));
		blt.setFarm(jsonGetString(js, "farm"));
		blt.setIsjoin(jsonGetInt(js, "isjoin"));
		// The avatar is read at 800 here, larger than the 128 used for avatars on topics and
		// activities.
		blt.setAvatar(jsonGetString(js, "avatar", 800));
		String speciality=jsonGetString(js, "speciality");
		if(speciality==null ||"null".equals(speciality)|| "".equals(speciality)){
			speciality="无";
		}
		blt.setSpeciality(speciality);
		blt.setSinaweibo(jsonGetString(js, "sinaweibo"));
		blt.setWeixin(jsonGetString(js, "weixin"));
		blt.setCommunityCount(jsonGetInt(js, "communityCount"));
		blt.setActivityCount(jsonGetInt(js, "activityCount"));
		blt.setTopicCount(jsonGetInt(js, "topicCount"));
		blt.setTogetherbuyCount(jsonGetInt(js, "togetherbuyCount"));
		blt.setFoodshareCount(jsonGetInt(js, "foodshareCount"));
		blt.setShip(jsonGetInt(js, "ship"));
	}
	/**
	 * Single-topic counterpart of getDate_topic: it uses the same filler and caller's type, and
	 * returns a fresh bean when "data" exists or t otherwise.
	 */
	public <T>T getDateContent_topic_huati(JSONObject json,T t,int type){
		Bean_lxf_topic blt = null;
		try {
			blt=(Bean_lxf_topic)t;
		} catch (Exception e) {
			Log.e("test", "类型转型错误 Bean_lxf_topic b = (Bean_lxf_topic) t");
			return (T) blt;
		}
		int status=jsonGetInt(json, "status");
		if(status>0){
			JSONObject js=jsonGetObject(json, "data");
			if(js!=null){
				blt=new Bean_lxf_topic();
				initBean_topic(type, blt, js);
			}
		}
		return (T) blt;
	}
	/**
	 * Fills a topic bean and stores the caller's type exactly as given, unlike initBean_huodong
	 * which may replace it.
	 */
	public void initBean_topic(int type, Bean_lxf_topic blt, JSONObject js) {
		blt.setType(type);
		blt.setId(jsonGetInt(js, "id"));
		blt.setCid(jsonGetInt(js, "community_id"));
		blt.setUid(jsonGetInt(js, "userid"));
		blt.setUsername(jsonGetString(js, "username"));
		blt.setTitle(jsonGetString(js, "header"));
		blt.setContent(jsonGetString(js, "content"));
		// The three image variants are read at different sizes: "image" at 128, "imagecenter" at
		// 400 and "imagebig" at 800.
		blt.setImage(new Bean_lxf_ImageUrl(jsonGetString(js, "image", 128),
				jsonGetString(js, "imagecenter", 400), jsonGetString(js,
						"imagebig", 800)));
		blt.setCounts(jsonGetInt(js, "comments"));
		blt.setCreatetime(jsonGetString(js, "addtime"));
		blt.setUrl(jsonGetString(js, "url"));
		blt.setShopname(jsonGetString(js, "shopname"));
		// The shop URL field is filled from the "shopaddress" key.
		blt.setShopurl(jsonGetString(js, "shopaddress"));
		blt.setHot(jsonGetInt(js, "hot"));
		blt.setRecommend(jsonGetInt(js, "recommend"));
		blt.setViews(jsonGetInt(js, "views"));
		blt.setIcon(jsonGetString(js, "avatar", 128));
		blt.setName(jsonGetString(js, "communityname"));
	}
	/**
	 * Single together-buy summary via initBean_togetherbuy; a fresh bean is returned when "data"
	 * exists, t otherwise.
	 */
	public <T>T getDateContent_topic_hemai(JSONObject json,T t,int type){
		Bean_lxf_topic_hemai blt = null;
		try {
			blt=(Bean_lxf_topic_hemai)t;
		} catch (Exception e) {
			Log.e("test", "类型转型错误 Bean_lxf_topic_hemai b = (Bean_lxf_topic_hemai) t");
			return (T) blt;
		}
		int status=jsonGetInt(json, "status");
		if(status>0){
			JSONObject js=jsonGetObject(json, "data");
			if(js!=null){
				blt=new Bean_lxf_topic_hemai();
				initBean_togetherbuy(type, blt, js);
			}
		}
		return (T) blt;
	}
	/**
	 * Single together-buy detail filled by initBean_buy, which also merges the current user's own
	 * join record when the reply has one.
	 */
	public <T>T getDateContent_buy(JSONObject json,T t){
		Bean_lxf_buy blt = null;
		try {
			blt=(Bean_lxf_buy)t;
		} catch (Exception e) {
			Log.e("test", "类型转型错误 Bean_lxf_buy b = (Bean_lxf_buy) t");
			return (T) blt;
		}
		int status=jsonGetInt(json, "status");
		if(status>0){
			JSONObject js=jsonGetObject(json, "data");
			if(js!=null){
				blt=new Bean_lxf_buy();
				initBean_buy(blt, js);
			}
		}
		return (T) blt;
	}
	/**
	 * Fills the together-buy summary used in lists. The prices are the totals "totalorgprice" and
	 * "totalprice", and product rows become Bean_lxf_Products in a new list, so the bean's product
	 * list is replaced only when "products" exists.
	 */
	private void initBean_togetherbuy(int type, Bean_lxf_topic_hemai blt, JSONObject js) {
		blt.setType(type);
		blt.setId(jsonGetInt(js, "togetherbuy_id"));
		blt.setUid(jsonGetInt(js, "uid"));
		blt.setTitle(jsonGetString(js, "title"));
		blt.setContent(jsonGetString(js, "content"));
		blt.setCreatetime(jsonGetString(js, "add_time"));
		blt.setViews(jsonGetInt(js, "views"));
		blt.setName(jsonGetString(js, "communityname"));
		// The avatar is read without a size argument here, unlike most other avatar reads in the
		// class.
		blt.setIcon(jsonGetString(js, "avatar"));
		blt.setCid(jsonGetInt(js, "community_id"));
		blt.setUsername(jsonGetString(js, "username"));
		blt.setOrgprice(jsonGetString(js, "totalorgprice"));
		blt.setPrice(jsonGetString(js, "totalprice"));
		blt.setStart_time(jsonGetString(js, "start_time"));
		blt.setEnd_time(jsonGetString(js, "end_time"));
		blt.setBuy_num(jsonGetInt(js, "buy_num"));
		blt.setUser_count(jsonGetInt(js, "user_count"));
		blt.setIs_join(jsonGetInt(js, "is_join"));
		blt.setUrl(jsonGetString(js, "url"));
		JSONArray jsonArray=jsonGetArray(js, "products");
		if(jsonArray!=null){
			List<Bean_lxf_Products> productsList=new ArrayList<>();
			int num=jsonArray.length();
			for (int i = 0; i < num; i++) {
				JSONObject js_p = jsonGetObject(jsonArray, i);
				Bean_lxf_Products produce = new Bean_lxf_Products();
				produce.setProduct_id(jsonGetInt(js_p, "product_id"));
				produce.setTb_url(jsonGetString(js_p, "tb_url"));
				produce.setTitle(jsonGetString(js_p, "title"));
				produce.setImage(jsonGetString(js_p, "image",400));
				produce.setOrgprice(jsonGetString(js_p, "orgprice"));
				produce.setPrice(jsonGetString(js_p, "price"));
				produce.setContent(jsonGetString(js_p, "content"));
				produce.setAdd_time(jsonGetString(js_p, "add_time"));
				productsList.add(produce);
			}
			blt.setProductsList(productsList);
		}
	}
	
	/**
	 * Builds the full together-buy detail. Order matters: the start and end times must be stored
	 * before the day count is derived from them, and the product list must be set before the
	 * "_joinData" merge, which walks it to copy the user's per-product quantities.
	 */
	public void initBean_buy(Bean_lxf_buy blt, JSONObject js) {
		// togetherbuytype becomes a boolean: only 1 gives true, and 0, 2 or a missing key give
		// false.
		blt.setType(jsonGetInt(js, "togetherbuytype")==1);
		blt.setId(jsonGetInt(js, "togetherbuy_id"));
		blt.setUid(jsonGetInt(js, "uid"));
		blt.setTitle(jsonGetString(js, "title"));
		blt.setContent(jsonGetString(js, "content"));
		blt.setCreatetime(jsonGetString(js, "add_time"));
		blt.setViews(jsonGetInt(js, "views"));
		blt.setCname(jsonGetString(js, "communityname"));
		blt.setIcon(jsonGetString(js, "avatar"));
		blt.setCid(jsonGetInt(js, "community_id"));
		blt.setUsername(jsonGetString(js, "username"));
		blt.setOldallprice(jsonGetString(js, "totalorgprice"));
		blt.setStart_time(jsonGetString(js, "start_time"));
		blt.setEnd_time(jsonGetString(js, "end_time"));
		// The day span comes from TimeUtils.getDay called with the end time first, then the start
		// time, narrowed to int.
		blt.setDay((int) TimeUtils.getDay(blt.getEnd_time(), blt.getStart_time()));
		blt.setBuy_num(jsonGetInt(js, "buy_num"));
		blt.setUser_count(jsonGetInt(js, "user_count"));
		blt.setIs_join(jsonGetInt(js, "is_join"));
		blt.setUrl(jsonGetString(js, "url"));
		blt.setMoneytype(jsonGetString(js, "payment"));
		blt.setMoneynumber(jsonGetString(js, "paymentaccount"));
		blt.setAddress(jsonGetString(js, "address"));
		blt.setPhone(jsonGetString(js, "contact"));
		// Unlike the summary filler, products become Bean_lxf_buy_shop with stock information,
		// sell count, owner ids and an 800 image.
		JSONArray jsonArray=jsonGetArray(js, "products");
		if(jsonArray!=null){
			List<Bean_lxf_buy_shop> productsList=new ArrayList<>();
			int num=jsonArray.length();
			for (int i = 0; i < num; i++) {
				JSONObject js_p = jsonGetObject(jsonArray, i);
				Bean_lxf_buy_shop produce = new Bean_lxf_buy_shop();
				produce.setId(jsonGetInt(js_p, "product_id"));
				produce.setTb_url(jsonGetString(js_p, "tb_url"));
				produce.setName(jsonGetString(js_p, "title"));
				produce.setImage(new Bean_lxf_ImageUrl(jsonGetString(js_p, "image",800)));
				produce.setOldprice(jsonGetString(js_p, "orgprice"));
				produce.setNowprice(jsonGetString(js_p, "price"));
				produce.setContent(jsonGetString(js_p, "content"));
				produce.setCreatetime(jsonGetString(js_p, "add_time"));
				// Same stock rule as the product detail: only a positive goods_num turns the limit
				// on.
				int goods_num=jsonGetInt(js_p, "goods_num");
				if(goods_num>0){
					produce.setStocklimit(true);
					produce.setStockcount(goods_num);
				}else{
					produce.setStocklimit(false);
				}
				produce.setSell_num(jsonGetInt(js_p, "sell_num"));
				produce.setTid(jsonGetInt(js_p, "togetherbuy_id"));
				produce.setUid(jsonGetInt(js_p, "uid"));
				productsList.add(produce);
			}
			blt.setShopList(productsList);
		}
		
		//自己参加合买的商品
		JSONObject joinjson=jsonGetObject(js, "_joinData");
		// When the user has joined, their record is parsed by initShopUser into a temporary bean,
		// from which only the message, quantity, verify, pay and take values are copied; the
		// temporary bean is then dropped.
		if(joinjson!=null){
			System.out.println("joinjson:"+joinjson.toString());
			Bean_lxf_buy buy=new Bean_lxf_buy();
			initShopUser(buy,joinjson);
			System.out.println("=================count:="+buy.getCount());
			System.out.println("=================count:="+buy.getCount2());
			blt.setContent(buy.getContent());
			// The detail's count takes the joined "quantity" (count2), not "productcounts".
			blt.setCount(buy.getCount2());
			blt.setVerify(buy.getVerify());
			blt.setIs_pay(buy.getIs_pay());
			blt.setIs_take(buy.getIs_take());
			// If "products" was absent above, shops is whatever list the bean already held.
			List<Bean_lxf_buy_shop> shops=blt.getShopList();
			List<Bean_lxf_buy_shop> shops_temp=buy.getShopList();
			// For each product, the first joined row with the same id supplies its count. For
			// example, products 11 and 12 with one joined row for 12 carrying "3" set product 12's
			// count to "3" and leave 11 as it was; the work grows with products times joined rows.
			for (int j2 = 0; j2 < shops.size(); j2++) {
				System.out.println("list_buy.get(j2).getId():"+shops.get(j2).getId());
				int shop_num=shops_temp.size();
				for (int j = 0; j < shop_num; j++) {
					Bean_lxf_buy_shop bean_lxf_buy_shop=shops_temp.get(j);
					System.out.println("bean_lxf_buy_shop:"+bean_lxf_buy_shop.getId());
					if(shops.get(j2).getId()==bean_lxf_buy_shop.getId()){
						shops.get(j2).setCount(bean_lxf_buy_shop.getCount());
						break;
					}
				}
			}
		}
	}
	/**
	 * Activity detail via initBean_huodong, with the caller's type as the default; a fresh bean is
	 * returned when "data" exists, t otherwise.
	 */
	public <T>T getDateContent_topic_huodong(JSONObject json,T t,int type){
		Bean_lxf_topic_huodong blt = null;
		try {
			blt=(Bean_lxf_topic_huodong)t;
		} catch (Exception e) {
			Log.e("test", "类型转型错误 Bean_lxf_topic_huodong b = (Bean_lxf_topic_huodong) t");
			return (T) blt;
		}
		int status=jsonGetInt(json, "status");
		if(status>0){
			JSONObject js=jsonGetObject(json, "data");
			if(js!=null){
				blt=new Bean_lxf_topic_huodong();
				initBean_huodong(type, blt, js);
			}
		}
		return (T) blt;
	}
	/**
	 * type:0,官方topic 1,话题topic 2,活动topic 3,合买topic
	 * @param blt
	 * @param js
	 */
	public void initBean_huodong(int type, Bean_lxf_topic_huodong blt,
			JSONObject js) {
		// The caller's type survives only when none of topic_id, togetherbuy_id or activity_id is
		// positive, and in that case the id is read from "id".
		blt.setType(type);
		int activity_id=jsonGetInt(js, "activity_id");
		int togetherbuy_id=jsonGetInt(js, "togetherbuy_id");
		int topic_id=jsonGetInt(js, "topic_id");
		// Precedence is topic → type 1, together-buy → 3, activity → 2, matching the codes in the
		// doc comment above but not getDate's 0/2/1. For example, topic_id 0, togetherbuy_id 0 and
		// activity_id 9 give type 2 with id 9.
		if(topic_id>0){
			blt.setType(1);
			blt.setId(topic_id);
		}else if(togetherbuy_id>0){
			blt.setType(3);
			blt.setId(togetherbuy_id);
		}else if(activity_id>0){
			blt.setId(activity_id);
			blt.setType(2);
		}else{
			blt.setId(jsonGetInt(js, "id"));
		}

		blt.setUid(jsonGetInt(js, "userid"));
		blt.setShip(jsonGetInt(js, "ship"));
		blt.setUsername(jsonGetString(js, "username"));
		blt.setTitle(jsonGetString(js, "header"));
		blt.setContent(jsonGetString(js, "content"));

		blt.setCreatetime(jsonGetString(js, "addtime"));
		String cate_name=jsonGetString(js, "cate_name");
		// Missing, empty or "null" values get readable placeholders here and for the location and
		// cost name below.
		if(cate_name==null ||"null".equals(cate_name)|| "".equals(cate_name)){
			cate_name="无类型";
		}
		blt.setCate_name(cate_name);
		blt.setCreatetime_begin(jsonGetString(js, "begintime"));
		blt.setCreatetime_end(jsonGetString(js, "endtime"));
		blt.setUrl(jsonGetString(js, "url"));
		blt.setImage(new Bean_lxf_ImageUrl(jsonGetString(js, "image", 400),
				jsonGetString(js, "imagecenter", 400), jsonGetString(js,
						"imagebig", 800)));
		blt.setCid(jsonGetInt(js, "community_id"));
		blt.setName(jsonGetString(js, "communityname"));
		blt.setIcon(jsonGetString(js, "avatar", 128));
		String location=jsonGetString(js, "location");
		if(location==null ||"null".equals(location)|| "".equals(location)){
			location="无填写";
		}
		blt.setLocation(location);
		blt.setLocation_points(jsonGetString(js, "location_points"));
		blt.setCost_type(jsonGetInt(js, "cost_type"));
		String cost_name=jsonGetString(js, "cost_name");
		if(cost_name==null ||"null".equals(cost_name)|| "".equals(cost_name)){
			cost_name="无说明";
		}
		blt.setCost_name(cost_name);
		String cost=jsonGetString(js, "cost");
		// A missing cost becomes the string "0", not a placeholder text.
		if(cost==null ||"null".equals(cost)|| "".equals(cost)){
			cost="0";
		}
		blt.setCost(cost);
		blt.setDatetime(jsonGetString(js, "datetime"));
		//時間
		if(jsonGetInt(js, "timetype")==0){
			blt.setEnddatetime(jsonGetString(js, "datetime"));
		}else {
			blt.setEnddatetime(jsonGetString(js, "enddatetime"));
		}
		// status is stored as a string here, while initBean_user reads its status as an int.
		blt.setStatus(jsonGetString(js, "status"));
		blt.setSigncount(jsonGetInt(js, "signcount"));
		blt.setMax_number(jsonGetInt(js, "max_number"));
		blt.setViews(jsonGetInt(js, "views"));
		blt.setIs_sign(jsonGetInt(js, "is_sign"));
		blt.setHot(jsonGetInt(js, "hot"));

		// Each atlas entry is filled by initBean_image; the bean's image list is replaced only
		// when "atlas" exists.
		JSONArray ja=jsonGetArray(js, "atlas");
		if(ja!=null){
			List<Bean_lxf_images> imagesList=new ArrayList<>();
			int imagenum=ja.length();
			for (int i = 0; i < imagenum; i++) {
				JSONObject obj=jsonGetObject(ja, i);
				Bean_lxf_images image=new Bean_lxf_images();
				initBean_image(image, obj);
				imagesList.add(image);
			}
			blt.setImagesList(imagesList);
		}
	}
	/**
	 * Parses comments; the kind of the commented item comes from "topic_type", the text from
	 * "comment", and the avatar is read at 64.
	 */
	public <T>List getDate_review(JSONObject json,T t){
		List<T> list=new ArrayList<>();
		Bean_lxf_review b;
		try {
			b=(Bean_lxf_review)t;
		} catch (Exception e) {
			Log.e("test", "类型转型错误 Bean_lxf_review b = (Bean_lxf_review) t");
			return list;
		}
		int status=jsonGetInt(json, "status");
		if(status>0){
			JSONArray ja=jsonGetArray(json, "data");
			if(ja!=null){
				int num=ja.length();
				for(int i=0;i<num;i++){
					Bean_lxf_review blt=new Bean_lxf_review();
					JSONObject js=jsonGetObject(ja, i);
					blt.setId(jsonGetInt(js, "id"));
					blt.setTopic_id(jsonGetInt(js, "topic_id"));
					blt.setType(jsonGetInt(js, "topic_type"));
					blt.setReferid(jsonGetInt(js, "referid"));
					blt.setUserid(jsonGetInt(js, "userid"));
					blt.setUsername1(jsonGetString(js, "username"));
					blt.setContent(jsonGetString(js, "comment"));
					blt.setCreatetime(jsonGetString(js, "addtime"));
					blt.setIcon(jsonGetString(js, "avatar", 64));
					list.add((T) blt);
				}
			}
		}
		return list;
	}
	
	/*AddImage*/
	public <T>List getAddImage(JSONObject json,T t){
		List<T> list=new ArrayList<>();
		Integer blt;
		try {
			blt=(Integer) t;
		} catch (Exception e) {
			Log.e("test", "类型转型错误 Integer b = (Integer) t");
			return list;
		}
		int status=jsonGetInt(json, "status");
		if(status>0){
			JSONArray ja=jsonGetArray(json, "data");
			if(ja!=null){
				int num=ja.length();
				for(int i=0;i<num;i++){
					try {
						// If an element can't be read as an int, the exception is printed and blt
						// keeps the previous element's value, or t for the first, and that value
						// is still added; the list always ends with one entry per array element.
						blt=new Integer(ja.getInt(i));
					} catch (JSONException e) {e.printStackTrace();}
					list.add((T) blt);
				}
			}
		}
		return list;
	}
	/*AddBuy*/
	public <T>List getAddBuy(JSONObject json,T t){
		List<T> list=new ArrayList<>();
		Integer blt;
		try {
			blt=(Integer) t;
		} catch (Exception e) {
			Log.e("test", "类型转型错误 Integer b = (Integer) t");
			return list;
		}
		int status=jsonGetInt(json, "status");
		if(status>0){
			JSONArray ja=jsonGetArray(json, "data");
			if(ja!=null){
				int num=ja.length();
				for(int i=0;i<num;i++){
					try {
						blt=new Integer(ja.getInt(i));
					} catch (JSONException e) {e.printStackTrace();}
					list.add((T) blt);
				}
			}
		}
		return list;
	}
	/**
	 * Parses participants of either an activity or a together-buy. A positive activity_id selects
	 * the activity fields; otherwise the together-buy fields are read, including the pay, take and
	 * verify flags and quantity, with "contact" stored as the message.
	 */
	public <T>List getDate_people(JSONObject json,T t){
		List<T> list=new ArrayList<>();
		Bean_lxf_people b;
		try {
			b=(Bean_lxf_people)t;
		} catch (Exception e) {
			Log.e("test", "类型转型错误 Bean_lxf_people b = (Bean_lxf_people) t");
			return list;
		}
		int status=jsonGetInt(json, "status");
		if(status>0){
			JSONArray ja=jsonGetArray(json, "data");
			if(ja!=null){
				int num=ja.length();
				for(int i=0;i<num;i++){
					Bean_lxf_people blt=new Bean_lxf_people();
					JSONObject js=jsonGetObject(ja, i);
					blt.setCreatetime(jsonGetString(js, "add_time"));
					blt.setAddress(jsonGetString(js, "street"));
					blt.setIcon(jsonGetString(js, "avatar", 64));
					String phone=jsonGetString(js, "phone");
					// Missing, empty or "null" phone numbers and real names get placeholder texts
					// so every participant shows something.
					if(phone==null ||"null".equals(phone)|| "".equals(phone)){
						phone="无联系方式";
					}
					blt.setPhone(phone);
					String realname=jsonGetString(js,"realname");
					if(realname==null ||"null".equals(realname)|| "".equals(realname)){
						realname="未填写姓名";
					}
					blt.setRealname(realname);
					blt.setUsername1(jsonGetString(js, "username"));
					blt.setStatus(jsonGetInt(js, "status"));
					blt.setShip(jsonGetInt(js, "ship"));
					
					int id=jsonGetInt(js, "activity_id");
					if(id>0){
						blt.setId(id);
						blt.setUserid(jsonGetInt(js, "user_id"));
						blt.setMessage(jsonGetString(js, "message"));
					}else {
						blt.setId(jsonGetInt(js, "togetherbuy_user_id"));
						System.out.println("togetherbuy_id:"+jsonGetInt(js, "togetherbuy_id"));
						blt.setUserid(jsonGetInt(js, "uid"));
						blt.setCid(jsonGetInt(js, "cid"));
						blt.setIs_pay(jsonGetInt(js, "is_pay"));
						blt.setIs_take(jsonGetInt(js, "is_take"));
						blt.setVerify(jsonGetInt(js, "verify"));
						blt.setQuantity(jsonGetInt(js, "quantity"));
						blt.setMessage(jsonGetString(js, "contact"));
					}
					
					
					// A positive "id" overrides whichever user id the branch set, so an activity
					// row with user_id 5 and id 8 ends with userid 8.
					int userid=jsonGetInt(js, "id");
					if(userid>0){
						blt.setUserid(userid);
					}
					list.add((T) blt);
				}
			}
		}
		return list;
	}
	/**
	 * Parses food shares: each location is trimmed relative to the device's stored region, and a
	 * distance is computed from the device's stored position in MyApp.
	 */
	public <T>List getDate_foodshare(JSONObject json,T t){
		List<T> list=new ArrayList<>();
		Bean_lxf_foodshare b;
		try {
			b=(Bean_lxf_foodshare)t;
		} catch (Exception e) {
			Log.e("test", "类型转型错误 Bean_lxf_foodshare b = (Bean_lxf_foodshare) t");
			return list;
		}
		int status=jsonGetInt(json, "status");
		if(status>0){
			JSONArray ja=jsonGetArray(json, "data");
			if(ja!=null){
				int num=ja.length();
				for(int i=0;i<num;i++){
					Bean_lxf_foodshare blt=new Bean_lxf_foodshare();
					JSONObject js=jsonGetObject(ja, i);
					blt.setId(jsonGetInt(js, "share_vegetable_id"));
					blt.setTaobao_id(jsonGetInt(js, "taobao_id"));
					blt.setUid(jsonGetInt(js, "uid"));
					blt.setShare_type(jsonGetInt(js, "share_type"));
					blt.setCid(jsonGetInt(js, "cid"));
					String cname=jsonGetString(js, "cname");
					if(cname==null ||"null".equals(cname)|| "".equals(cname)){
						cname="";
					}
					blt.setCname(cname);
					blt.setTitle(jsonGetString(js, "title"));
					blt.setContent(jsonGetString(js, "content"));
					blt.setCreatetime(jsonGetString(js, "create_time"));
					blt.setUsername(jsonGetString(js, "username"));
					blt.setComment_num(jsonGetInt(js, "comment_num"));
					blt.setLike_num(jsonGetInt(js, "like_num"));
					String address=jsonGetString(js, "location");
					if(address==null ||"null".equals(address)|| "".equals(address)){
						address="";
					}
					System.out.println("location:"+MyApp.Province+MyApp.City);
					// When the location starts with province+city, String.replace removes every
					// occurrence of that text, so with province "P" and city "C" the location
					// "PCRoad 1" becomes "Road 1".
					if(address.startsWith(MyApp.Province+MyApp.City)){
						address=address.replace(MyApp.Province+MyApp.City,"");
					}
					blt.setAddres(address);
					String location_name=jsonGetString(js, "location_name");
					if(location_name==null ||"null".equals(location_name)|| "".equals(location_name)){
						location_name="";
					}
					blt.setLocation_name(location_name);
					blt.setLongitude(jsonGetDouble(js, "longitude"));
					blt.setLatitude(jsonGetDouble(js, "latitude"));
					// The distance runs from MyApp.lng/lat to the share's coordinates, both given
					// longitude first, and LocationDistance formats it for display.
					blt.setDistance(LocationDistance.FormattingDistance(LocationDistance.GetDistance(MyApp.lng, MyApp.lat, blt.getLongitude(), blt.getLatitude())));
					JSONArray share_video=jsonGetArray(js, "share_video");
					// Video entries are appended to the list the bean's getter returns, each
					// keeping its source, a 400 preview and the play URL.
					List<Bean_lxf_video> key_list=blt.getShare_video();
					if(share_video!=null){
						if(key_list==null){
							key_list=new ArrayList<>();
						}
						int cou=share_video.length();
						for(int j=0;j<cou;j++){
							JSONObject key=jsonGetObject(share_video, j);
							Bean_lxf_video bv=new Bean_lxf_video();
							bv.setSource(jsonGetString(key, "source"));
							bv.setImg(jsonGetString(key, "img",400));
							bv.setPlayurl(jsonGetString(key, "playurl"));
							key_list.add(bv);
						}
					}
					JSONArray share_img=jsonGetArray(js, "share_img");
					// Image entries keep only each object's "img" string, read at 400, and are
					// appended the same way as videos.
					List<String> img_list=blt.getShare_img();
					if(share_img!=null){
						if(img_list==null){
							img_list=new ArrayList<>();
						}
						int cou=share_img.length();
						for(int j=0;j<cou;j++){
							JSONObject key=jsonGetObject(share_img, j);
							img_list.add(jsonGetString(key, "img",400));
						}
					}
					list.add((T) blt);
				}
			}
		}
		return list;
	}
}
