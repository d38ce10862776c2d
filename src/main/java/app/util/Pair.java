/*
 * Immutable pair of two values, with null-aware equality and a hash built from both parts.
 */
package app.util;

public final class Pair<A, B> {
    
    public final A first;
    public final B second;

    public Pair(A first, B second) {
        this.first = first;
        this.second = second;
    }

    public static  <A , B> Pair<A, B> of(A a , B b) {
    	return new Pair<A, B>(a, b);
    }
    
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (o == null) {
            return false;
        }
        
        Class<?> clazz = o.getClass();
        // This compares the exact class rather than using instanceof. Type arguments are not
        // checked, so pairs with equal parts are equal whatever their declared types.
        if (Pair.class != clazz) {
            return false;
        }
        
        Pair<?, ?> p = (Pair<?, ?>)o;
        if (first == null) {
            if (p.first != null)
                return false;
        } else {
            if (!first.equals(p.first))
                return false;
        }
        
        if (second == null) {
            if (p.second != null)
                return false;
        } else {
            if (!second.equals(p.second))
                return false;
        }
        
        return true;
    }
    
    @Override
    public int hashCode() {
        // Example: a first part hashing to 1 and a second hashing to 2 give (31+1)*31+2 = 994; a
        // null part counts as 0.
        return (31 + ((first == null) ? 0 : first.hashCode())) * 31
            + ((second == null) ? 0 : second.hashCode());
    }
    
    public A getFirst(){
    	return first;
    }
}
