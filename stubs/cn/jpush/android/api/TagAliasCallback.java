// Stand-in for the push SDK's (JPush) TagAliasCallback: told the outcome of setAlias/setTags.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

	/**
	 * @param responseCode 0 when the alias/tags were set
	 * @param alias the alias now set (null when only tags were set and no alias is kept)
	 * @param tags the tags now set (null when only the alias was set)
	 */
	void gotResult(int responseCode, String alias, Set<String> tags);
}
