/*
 * Size checks for collections and maps that accept null: null counts as empty, and length returns
 * 0 for it instead of throwing.
 */
package morpho.ccmid.utils;

import java.util.Collection;
import java.util.Map;

public class CollectionsUtil {
	
	public final static boolean isEmpty(final Collection<?> coll){
		return coll == null || coll.size() == 0;
	}
	
	public final static <T> boolean isNotEmpty(final Collection<T> coll){
		return !isEmpty(coll);
	}
	
	/**
	 * For example, null gives 0 and a three-element list gives 3.
	 */
	public static int length(final Collection<?> coll) {
		return isEmpty(coll) ? 0 : coll.size();
	}
	
	public final static boolean isEmpty(final Map<?,?> map){
		return map == null || map.size() == 0;
	}
	
	public final static boolean isNotEmpty(final Map<?,?> map){
		return !isEmpty(map);
	}
	
	public static int length(final Map<?,?> map) {
		return isEmpty(map) ? 0 : map.size();
	}

}
