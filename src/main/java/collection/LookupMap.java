package collection;

import java.util.HashMap;

public class LookupMap extends HashMap<Object, Object> {
}
