/*
 * Immutable value holding an ad unit id and margins for an ad slot. The constructor takes the id
 * plus left, right and bottom margins and fixes the rest: isHome true, marginTop 0 and a constant
 * layoutId, so two instances built by it differ only in those four inputs. equals, hashCode and
 * toString each cover all seven fields.
 */
package app.ads;

public final class AdModel {
    public final String unitId;
    public final boolean isHome;
    public final int marginLeft;
    public final int marginTop;
    public final int marginRight;
    public final int marginBottom;
    public final int layoutId;

    /**
     * unitId is not null-checked; a null one makes equals and hashCode throw NullPointerException.
     */
    public AdModel(String unitId, int marginLeft, int marginRight, int marginBottom) {
        this.unitId = unitId;
        isHome = true;
        this.marginLeft = marginLeft;
        marginTop = 0;
        this.marginRight = marginRight;
        this.marginBottom = marginBottom;
        layoutId = 2131427383;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof AdModel)) {
            return false;
        } else {
            AdModel other = (AdModel) obj;
            if (!unitId.equals(other.unitId)) {
                return false;
            } else if (isHome != other.isHome) {
                return false;
            } else if (marginLeft != other.marginLeft) {
                return false;
            } else if (marginTop != other.marginTop) {
                return false;
            } else if (marginRight != other.marginRight) {
                return false;
            } else if (marginBottom != other.marginBottom) {
                return false;
            } else {
                return layoutId == other.layoutId;
            }
        }
    }

    @Override
    public final int hashCode() {
        // Booleans add 1231 for true and 1237 for false; with unitId "a" (hash 97) this line gives
        // (97 + 62) * 31 + 1231 = 6160. int overflow in later steps wraps silently.
        int result = (unitId.hashCode() + 62) * 31 + (isHome ? 1231 : 1237);
        result = (result * 31 + marginLeft) * 31 + marginTop;
        result = (result * 31 + marginRight) * 31 + marginBottom;
        return result * 31 + layoutId;
    }

    @Override
    public final String toString() {
        // type=2 is a literal in the text, not a field.
        StringBuilder builder = new StringBuilder("AdModel(type=2, unitId=").append(unitId).append(", isHome=").append(isHome)
                .append(", marginLeft=").append(marginLeft).append(", marginTop=").append(marginTop).append(", marginRight=").append(marginRight)
                .append(", marginBottom=").append(marginBottom).append(", layoutId=");
        return builder.append(layoutId).append(")").toString();
    }
}
