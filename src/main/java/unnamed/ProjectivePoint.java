/*
 * Models a curve point in projective coordinates, each coordinate an array of ten long limbs. A
 * conditional assignment copies another point's coordinates depending on a bit.
 */
package unnamed;

import java.util.Arrays;

public class ProjectivePoint {
   public final long[] coordX;
   public final long[] coordY;
   public final long[] coordZ;

   /**
    * Copies the neutral point's limbs, so new points never share arrays with the constant.
    */
   public ProjectivePoint() {
      ProjectivePoint neutral = CurveConstants.NEUTRAL_POINT;
      this.coordX = Arrays.copyOf(neutral.coordX, 10);
      this.coordY = Arrays.copyOf(neutral.coordY, 10);
      this.coordZ = Arrays.copyOf(neutral.coordZ, 10);
   }

   /**
    * Always copies exactly ten limbs; both arrays need at least ten entries.
    */
   public void copyLimbs(long[] dest, long[] src) {
      System.arraycopy(src, 0, dest, 0, 10);
   }

   // Conditionally copies other's coordinates into this point, depending on bit.
   public final void conditionalAssign(ProjectivePoint other, int bit) {
      FieldElementOps.conditionalCopy(this.coordX, other.coordX, bit);
      FieldElementOps.conditionalCopy(this.coordY, other.coordY, bit);
      FieldElementOps.conditionalCopy(this.coordZ, other.coordZ, bit);
   }

   /**
    * Stores the given arrays without copying, so the caller's arrays and this point share state.
    */
   public ProjectivePoint(final long[] coordX2, final long[] coordY2, final long[] coordZ2) {
      this.coordX = coordX2;
      this.coordY = coordY2;
      this.coordZ = coordZ2;
   }
}
