/*
 * Computes averages: the mean and population standard deviation of a double array, and the
 * component-wise mean of list elements read through a predicate from StringUtil. An optional short
 * mask limits every average to positions whose mask value is exactly 1. sumVectors adds Vector3
 * components and normalizes the sum.
 */
package unnamed;

import geometry.Point2;
import geometry.Vector3;

import java.util.Iterator;
import java.util.List;
import java.util.function.BiPredicate;

public class VectorStats {

  /**
   * Filled by the static block below and logged whenever reading one list element in accumulate
   * throws.
   */
  private static final String errorMessage;

  static {
    // Decodes the error message text.
    char[] chars = "".toCharArray();
    int k = 0;
    do {
      if (k >= chars.length) break;
      int maskA;
      switch (k % 7) {
        case 0:
          maskA = 90;
          break;
        case 1:
          maskA = 44;
          break;
        case 2:
          maskA = 114;
          break;
        case 3:
          maskA = 5;
          break;
        case 4:
          maskA = 35;
          break;
        case 5:
          maskA = 38;
          break;
        default:
          maskA = 103;
          break;
      }
      chars[k] ^= 50 ^ maskA;
      k++;
    } while (k < chars.length);
    errorMessage = new String(chars).intern();
  }

  /**
   * A null mask takes every value; otherwise only entries where sel[i]==1 count, so sel must be at
   * least as long as values. For example, {2,4,9} with {1,0,1} gives 5.5. With nothing selected,
   * or an empty array, the result is 0/0, which is NaN.
   */
  private static double meanSelected(double[] values, short[] sel) {
    double sum = 0.0D;
    int count = 0;

    if (sel == null) {
      for (int i = 0; i < values.length; i++) {
        sum += values[i];
        count++;
      }
      return sum / count;
    }

    for (int i = 0; i < values.length; i++) {
      if (sel[i] == 1) {
        sum += values[i];
        count++;
      }
    }

    return sum / count;
  }

  /**
   * Returns null for a list StringUtil.isEmpty rejects. Otherwise it adds the components, so
   * (1,0,0)+(0,2,0) gives (1,2,0), then normalizes the sum in place.
   */
  public static Vector3 sumVectors(List<Vector3> v) {
    Vector3 m = null;
    if (StringUtil.isEmpty(v)) {
      return m;
    }
    m = new Vector3();
    for (Iterator it = v.iterator(); it.hasNext(); ) {
      Vector3 vec = (Vector3)it.next();

      m.x += vec.x;
      m.y += vec.y;
      m.z += vec.z;
    }

    m.normalize();
    return m;
  }

  /**
   * Zeroes res, reads each accepted element into resBuf through the predicate, adds it into res
   * and divides by the accepted count. It returns false when the list is empty, no predicate
   * exists, or no element was accepted, and only the first min(res.length, 3) components are
   * filled.
   */
  public static boolean accumulate(List<?> vectorList, short[] selected, double[] res) {

    if (StringUtil.isEmpty(vectorList)) {
      return false;
    }

    BiPredicate parser = StringUtil.predicateFor(vectorList);
    if (parser == null) {
      return false;
    }

    for (int k = 0; k < res.length; k++) {
      res[k] = 0.0;
    }

    int size = 0;
    vectorList.iterator();
    double[] resBuf = new double[3];

    for (int i = 0; i < vectorList.size(); i++) {
      try {
        // The mask is indexed by list position and must cover every index of the list.
        if (selected != null && selected[i] != 1) {
          continue;
        }

        if (!parser.test(vectorList.get(i), resBuf)) {
          continue;
        }

        for (int k = 0; k < res.length && k < resBuf.length; k++) {
          res[k] += resBuf[k];
        }

        ++size;
      }
      catch (Exception ex) {
        Log.logger.error(errorMessage);
        Log.logger.error(Log.describe(ex));
      }
    }

    if (size == 0) {
      return false;
    }

    for (int k = 0; k < res.length; k++) {
      res[k] /= size;
    }

    return true;
  }

  /**
   * Returns null when accumulate reports failure; otherwise it builds a Point2 from the three
   * averaged components.
   */
  public static Point2 computeVector(List<?> vectorList, short[] selected) {
    double[] res = new double[3];

    if (!accumulate(vectorList, selected, res)) {
      return null;
    }

    return new Point2(res);
  }

  public static Point2 computeVectorAll(List<?> vectorList) {
    return computeVector(vectorList, null);
  }

  public static double mean(double[] values) {
    return meanSelected(values, null);
  }

  /**
   * Unboxes each element, so a null element throws NullPointerException; an empty list gives NaN.
   */
  public static double meanOfList(List<Double> values) {

    double[] arr = new double[values.size()];
    for (int i = 0; i < values.size(); i++) {
      arr[i] = values.get(i);
    }
    return mean(arr);
  }

  /**
   * Divides by count rather than count-1. For example, {2,4,9} has mean 5 and squared deviations
   * 9, 1 and 16, so sqrt(26/3) ≈ 2.944. A null or empty array gives 0, and a mask that selects
   * nothing gives NaN.
   */
  public static double stdDev(double[] values, short[] sel) {

    if (values == null || values.length == 0) {
      return 0.0D;
    }

    double sum = 0.0D;
    int count = 0;
    double avg = meanSelected(values, sel);

    for (int i = 0; i < values.length; i++) {

      if (sel != null && sel[i] != 1) {
        continue;
      }

      sum += (values[i] - avg) * (values[i] - avg);
      count++;
    }

    return Math.sqrt(sum / count);
  }

}
