package unnamed;

import app.effect.FilterMode;
import app.effect.IsolationFilter;

import annotations.NonNull;
import annotations.Nullable2;

import geometry.Appearance2;
import geometry.Coordinate;
import geometry.Coordinate2;
import geometry.Normal;
import geometry.Vector3;
import geometry.Vector32;
import geometry.Vertex;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Refines the start and end of a strip: searches for a segment near each end and trims the strip to it.
 */
public class SegmentRefiner {

	private static final String[] STRINGS;
	static {
		String[] strings = new String[23];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char chunkLength = '\u0019';
		int pos = -1;
		int key = 20;
		boolean lastPart = false;
		while (true) {
			if (pos + 1 + chunkLength > packedLength) break;
			pos++;
			char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int j = 0;
			do {
				int mask;
				switch (j % 7) {
					case 0:
						mask = 63;
						break;
					case 1:
						mask = 114;
						break;
					case 2:
						mask = 22;
						break;
					case 3:
						mask = 62;
						break;
					case 4:
						mask = 92;
						break;
					case 5:
						mask = 34;
						break;
					default:
						mask = 84;
						break;
				}
				chars[j] = (char) (chars[j] ^ (key ^ mask));
				j++;
			} while (j < chars.length);
			strings[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos < packedLength) {
				chunkLength = packed.charAt(pos);
			} else if (!lastPart) {
				/* Switch to the second packed block */
				packed = "";
				packedLength = packed.length();
				chunkLength = '\u0006';
				pos = -1;
				key = 98;
				lastPart = true;
			} else {
				break;
			}
		}
		STRINGS = strings;
	}

	public static boolean isViableSegment(Vector32 p1, Vector32 p2, Vector3 n1, Vector3 n2, final double scale, double tolerance, double minCutDepth1, double minCutDepth2, double angleTolerance, double lengthTolerance, final double proximityFactor) {
		/* Check tolerance */
		if (!Tolerance.isAcceptable(scale, tolerance, lengthTolerance)) {
			return false;
		}

		/* Check angle */
		if (AxisTransform.isParallel(n1, n2, angleTolerance, false)) {
			return false;
		}

		/* Resolve intersection */
		Vector32 cutPoint = AxisTransform.intersectLines(p1, n1, p2, n2, false);

		/* Do that point and each other point lie in range of the intersection? */
		double limit = proximityFactor * scale;
		double d1 = AxisTransform.distanceToLine(cutPoint, p1, n1);
		double d2 = AxisTransform.distanceToLine(cutPoint, p2, n2);
		boolean bInRange = d1 < limit && d2 < limit;
		if (!bInRange) {
			return false;
		}

		/* Is the intersection far enough inside the polygon? */
		Appearance2 translateDirection = AxisTransform.offset(p1, cutPoint);
		double cutDepth = AxisTransform.dot(translateDirection, n1);
		boolean bValidCutDepth1 = !(cutDepth > 0.0 && cutDepth < minCutDepth1);
		if (!bValidCutDepth1) {
			return false;
		}
		translateDirection = AxisTransform.offset(p2, cutPoint);
		cutDepth = AxisTransform.dot(translateDirection, n2);
		boolean bValidCutDepth2 = !(cutDepth > 0.0 && cutDepth < minCutDepth2);
		if (!bValidCutDepth2) {
			return false;
		}

		return true;
	}
	public static boolean isViableEdge(Coordinate p1, Coordinate p2, Appearance2 n1, Appearance2 n2, final double scale, double tolerance, double angleTolerance, double lengthTolerance, double proximityFactor) {
		/* Check length tolerance */
		if (!Tolerance.isAcceptable(scale, tolerance, lengthTolerance)) {
			return false;
		}

		/* Check angle */
		if (AxisTransform.isParallel(n1, n2, angleTolerance, false)) {
			return false;
		}

		/* Resolve intersection */
		Vector32 cutPoint = AxisTransform.intersectLines(p1, n1, p2, n2, false);

		/* Do that point and each other point lie in range of the intersection? */
		double limit = proximityFactor * scale;
		double d1 = AxisTransform.distanceToLine(cutPoint, p1, n1);
		double d2 = AxisTransform.distanceToLine(cutPoint, p2, n2);
		boolean bInRange = d1 < limit && d2 < limit;
		if (!bInRange) {
			return false;
		}

		return true;
	}

	/* Loop management */

	public static int refineSegments(@NonNull GenerationContext context, final Strip strip, List<Shape> exclusions, final boolean opening, final int milestone, Map<DirWalker, DirWalker> dirSteps, final int maxSteps, final boolean beforeCutAdjust, boolean bTrimStart, boolean bTrimEnd, @NonNull String indent) {
		final int verbosity = Settings.getVerbosity();

		Project cut = strip.getProject();
		ProcessLayer layer = strip.getOperation() != null ? strip.getOperation().getLayer() : null;

		boolean bCompleted = false;

		float scale = strip.getScale(false);

		/* Init exclusions */
		List<Shape> exclusionsLocal = new ArrayList<>();
		if (!StringUtil.isEmpty(exclusions)) {
			exclusionsLocal.addAll(exclusions);
		}

		/* Exclude first/last segment corners */
		Vector32 p1 = new Vector32(strip.getPoint(0, false));
		Vector32 p2 = new Vector32(strip.getPoint(1, false));
		Vector32 pn2 = strip.getPointCount() > 2 ? new Vector32(strip.getPoint(strip.getPointCount() - 2, false)) : null;
		Vector32 pn1 = strip.getPointCount() > 2 ? new Vector32(strip.getPoint(strip.getPointCount() - 1, false)) : null;
		AppModel cutBox1 = new AppModel(null, cut);
		final double cutWidth = ResourceKeys.CUT_WIDTH_FACTOR * strip.getScale(false);	// Width for "cut" boxes
		cutBox1.setSegment(p1, p2, cutWidth);
		cutBox1.update();
		IsolationFilter exclusion1 = new IsolationFilter(cutBox1, FilterMode.EXCLUDE);
		exclusionsLocal.add(exclusion1);
		if (pn2 != null && pn1 != null) {
			AppModel cutBox2 = new AppModel(null, cut);
			cutBox2.setSegment(pn2, pn1, cutWidth);
			cutBox2.update();
			IsolationFilter exclusion2 = new IsolationFilter(cutBox2, FilterMode.EXCLUDE);
			exclusionsLocal.add(exclusion2);
		}

		int[] iterations = new int[2];
		int steps = 0;

		/* Storage for debug metadata */
		Path debugLocation = context.debugDirectory != null ? context.debugDirectory.resolve(STRINGS[19]) : null;

		int attempts = 0;
		long operationMs = 0;

		while (!bCompleted && steps < maxSteps) {
			boolean bChanged = false;

			/* Adjust start and end */
			for (int i = 0; i < 2; i++) {

				/* Skip if disabled */
				if ((i == 0 && !bTrimStart || i == 1 && !bTrimEnd) && verbosity != 0) {
					continue;
				}

				/* Calculate projection */
				int vertexId = i == 0 ? 0 : strip.getPointCount() - 1;
				int directionId = i == 0 ? 1 : strip.getPointCount() - 2;
				Vector32 vMain = new Vector32(strip.getPoint(vertexId, false));
				Vector32 vDir = new Vector32(strip.getPoint(directionId, false));
				Vector3 extrusionNormal = AxisTransform.direction(vDir, vMain);
				Camera projection = new Camera();
				Vector3 xdir = AxisTransform.direction(vMain, vDir);
				projection.setDirection(xdir, false);
				projection.setPosition(vMain);

				/* Start tracking time interval */
				ElapsedTimer elapsedTimer = new ElapsedTimer();

				/* Resolve debug parameters */
				int threadIteration = iterations[i] + 1;
				Path debugLocationLocal = null;
				if (debugLocation != null) {
					final StringBuilder strLoop = new StringBuilder().append(STRINGS[6]).append(i);
					debugLocationLocal = 	debugLocation.resolve(strLoop.toString());
					debugLocationLocal = 	debugLocationLocal.resolve(new StringBuilder().append(STRINGS[8]).append(threadIteration).toString());
				}
				String debugPrefix = "";

				/* Find intersection */
				context.actionSet.log(STRINGS[12], new StringBuilder().append(indent).append(STRINGS[14]).append(i).toString(), true);
				AppModel segmentModel = null;
				if (ContourBuilder.verbose) {
					double searchDistance = 5.0;
					double searchFactor = 2.0;
					int searchIterations = 5;
					double searchStep = searchFactor * searchDistance/searchIterations;
					for (int j = 0; j < searchIterations; ++j) {
						double searchPos = -searchDistance + (double) j * searchStep;
						Vector32 searchVector = AxisTransform.translate(vMain, extrusionNormal, searchPos * scale);
						segmentModel = buildSmoothCandidate(searchVector, extrusionNormal, scale, context.getStockModels(), exclusionsLocal, cut, layer, opening, milestone, debugLocationLocal, debugPrefix, context.config, context.actionSet, indent);
						if (segmentModel != null && verbosity != 0) {
							break;
						}
					}
				} else {
					double extrusionWidth = 1.0* scale;
					final Vector32 vImprintStart = AxisTransform.translate(vMain, extrusionNormal, extrusionWidth);
					double skewTolerance = 1.5;
					double maxSkew = scale > 0.0F ? skewTolerance * scale : 0.0;
					final double minDeltaX = maxSkew;
					Normal extrusionVector = new Normal(projection.getYAxis());
					extrusionVector.negate();
					extrusionVector.normalize();
					final double profileAngle = 1.8849555921538759;
					final boolean cancelOnSkew = false;
					segmentModel = buildCandidate(vImprintStart, minDeltaX, projection.getXAxis(), extrusionVector, profileAngle, scale, cancelOnSkew, context.getStockModels(), exclusionsLocal, cut, opening, milestone, debugLocationLocal, debugPrefix, context.config, dirSteps, maxSteps);
				}

				/* Log elapsed time */
				long elapsed = elapsedTimer.elapsedSinceStart();
				context.actionSet.log(STRINGS[16], new StringBuilder().append(indent).append(STRINGS[10]).append(i).append(STRINGS[1]).append(Log.formatDuration(elapsed)).toString(), true);
				operationMs += elapsed;
				attempts++;

				if (segmentModel != null) {
					context.actionSet.log(STRINGS[16], new StringBuilder().append(indent).append(STRINGS[22]).append(StringUtil.format(segmentModel.getEnd(false), " ")).append(STRINGS[11]).append(STRINGS[17]).append(i).append(STRINGS[9]).append(threadIteration).append("").toString(), true);
					if (!applyRefinement(context, strip, segmentModel, i, exclusionsLocal, opening, milestone, beforeCutAdjust, debugLocationLocal, indent)) {
						context.actionSet.log(STRINGS[16], new StringBuilder().append(indent).append(STRINGS[4]).toString(), true);
						if (verbosity != 0) {
							continue;
						}
					}
					iterations[i]++;
					steps++;
					bChanged = true;
					if (verbosity != 0) {
						continue;
					}
				}
				context.actionSet.log(STRINGS[16], new StringBuilder().append(indent).append(STRINGS[0]).toString(), true);
			}

			if (!bChanged) {
				bCompleted = true;
			}
		}
		context.actionSet.log(STRINGS[16], new StringBuilder().append(indent).append(STRINGS[3]).append(attempts).append(STRINGS[7]).append(Log.formatDuration(operationMs)).toString(), true);
		return steps;
	}

	public static boolean applyRefinement(@NonNull GenerationContext context, @NonNull Strip strip, AppModel combine, final int endpointIndex, List<Shape> exclusions, boolean opening, final int milestone, boolean beforeCut, Path debugPath, @NonNull String indent) {
		List cloneShape = Strip.trimPoints(strip.getPoints(false), endpointIndex, new Vector32(combine.getPoint(0, false)), new Vector32(combine.getPoint(1, false)), strip.getScale(false), context != null ? context.actionSet : null, STRINGS[16], new StringBuilder().append(indent).append("\t").toString());
		if (cloneShape == null) {
			return false;
		}

		/* Modify shape */

		/* Create an extension box */
		AppModel shapeEnd2 = new AppModel(null, strip.getProject());
		int cloneLimit = endpointIndex == 0 ? 0 : cloneShape.size() - 1;
		Vertex c2 = (Vertex) (endpointIndex == 0 ?
			cloneShape.get(1) :
			cloneShape.get(cloneShape.size() - 2));
		Vertex c1 = (Vertex) cloneShape.get(cloneLimit);
		shapeEnd2.setSegment(new Vector32(c2), new Vector32(c1), strip.getScale(false));
		shapeEnd2.update();

		/* Trim shape */
		ElapsedTimer elapsedCutTimer = new ElapsedTimer();
		Path debugCutPath = debugPath != null ? debugPath.resolve(STRINGS[2]) : null;
		boolean bCutValid = ContourBuilder.fillLayer(1, shapeEnd2, exclusions, context.getStockModels(), context.config, opening, milestone, false, debugCutPath, context, new StringBuilder().append(indent).append("\t").toString());
		if (!bCutValid) {
			return false;
		}
		cloneShape.set(cloneLimit, shapeEnd2.getPoint(1, false));
		if (context.actionSet != null) {
			context.actionSet.log(STRINGS[16], new StringBuilder().append(indent).append(STRINGS[20]).append(StringUtil.format((Coordinate2) cloneShape.get(cloneLimit), " ")).toString(), true);
			context.actionSet.log(STRINGS[16], new StringBuilder().append(indent).append(STRINGS[18]).append(Log.formatDuration(elapsedCutTimer.elapsedSinceStart())).toString(), true);
		}

		/* Replace the strip points */
		ElapsedTimer elapsedReplaceTimer = new ElapsedTimer();
		strip.setPoints(cloneShape, strip.getScale(false));
		strip.update();
		if (beforeCut) {
			strip.notifyChange(ChangeKind.STRUCTURE_MODIFIED, !beforeCut);
		}

		/* Exclude last (changed) corner */
		int start = endpointIndex == 0 ? 0 : strip.getPointCount() - 1;
		int end = endpointIndex == 0 ? 1 : strip.getPointCount() - 2;
		Vector32 p1 = new Vector32(strip.getPoint(start, false));
		Vector32 p2 = new Vector32(strip.getPoint(end, false));
		AppModel cutBox3 = new AppModel(null, strip.getProject());
		cutBox3.setSegment(p1, p2, ResourceKeys.CUT_WIDTH_FACTOR * strip.getScale(false));
		cutBox3.update();
		IsolationFilter exclusion3 = new IsolationFilter(cutBox3, FilterMode.EXCLUDE);
		exclusions.add(exclusion3);

		/* Update progress */
		SwitchCache progress = new SwitchCache(context.progressSource);
		progress.setMode(Mode.DETECT);
		progress.setState(State.ONGOING);
		progress.setStrip(strip);
		progress.setLabel(strip.getLabel());
		progress.setCount(strip.getPointCount() - 1);
		EventBus.post(new ProgressEvent2(progress));
		context.actionSet.log(STRINGS[16], new StringBuilder().append(indent).append(STRINGS[15]).append(strip.getPointCount() - 1).append(STRINGS[5]).append(Log.formatDuration(elapsedReplaceTimer.elapsedSinceStart())).toString(), true);

		return true;
	}

	private static AppModel buildCandidate(Vector32 origin, double delta, @Nullable2 Vector3 axis, @Nullable2 Normal view, double profileMin, double scale, boolean cancelOnSkew, List<Holder> stockModels, List<Shape> exclusions, Project project, boolean opening, int milestone, Path debugPath, String debugPrefix, Config3 config, Map<DirWalker, DirWalker> dirSteps, int maxSteps) {
		List probes = ContourBuilder.buildProbeDirections(origin, delta, view, profileMin);
		double margin = ContourBuilder.computeMargin(scale);
		return ContourBuilder.createBestToolpath(probes, margin, project, stockModels, exclusions, opening, milestone, scale, 1.1 * (0.5 * margin), axis, origin, cancelOnSkew, debugPrefix, debugPath, config, dirSteps, ContourBuilder.computeInset(scale), ContourBuilder.computeClearance(scale));
	}

	static private AppModel buildSmoothCandidate(final Vector32 vMain, final Vector3 extrusionNormal, final float scale, List<Holder> stock, List<Shape> exclusionsLocal, Project cut, ProcessLayer layer, final boolean opening, final int milestone, final Path debugPathL, final String debugPrefix, Config3 config, ActionSet actionSet, @NonNull String indent) {
		final double minDeltaX = ContourBuilder.computeResolution(scale);
		final double extrusionWidth = 5.0f*scale;
		Renderer ex = new Renderer(null, cut);
		ex.setCenter(vMain, cut, false);
		ex.setRadius(extrusionWidth, false);
		ex.update();
		List<Shape> tempExclusions = new ArrayList<>();
		tempExclusions.add(new IsolationFilter(ex, ex.getProject()));
		int overflowLimit = 0;
		final List kernel = Config.collectCandidates(tempExclusions, stock, exclusionsLocal, cut, opening, milestone, null, overflowLimit, HitMarker::new, null, minDeltaX, 0x1);
		if (StringUtil.isEmpty(kernel)) {
			return null;
		}
		/* Scores a candidate line by the depth of its intersection with the extrusion line */
		Function<ValuePair, Double> distanceFunction = pair -> {
			Vector32 vPoint = (Vector32) pair.first();
			Vector3 vNormal = (Vector3) pair.second();
			double extrusionNormalDistance = AxisTransform.lineDistance(vMain, extrusionNormal, vPoint, vNormal);
			if (extrusionNormalDistance > 0.5 * scale) {
				return Double.POSITIVE_INFINITY;
			}
			Appearance2 vCutVMain = AxisTransform.offset(vMain, AxisTransform.intersectLines(vMain, extrusionNormal, vPoint, vNormal, false));
			return AxisTransform.dot(vCutVMain, extrusionNormal);
		};
		final double overflowLimit1 = 0.0;
		Normal projectionAxis = new Normal(extrusionNormal);
		projectionAxis.normalize();
		final double TOLERANCE = ResourceKeys.TOLERANCE;
		SectionResult result = SectionFinder.findBest(kernel, cut, config, vMain, scale, extrusionWidth, overflowLimit1, false, projectionAxis, Math.PI/2, TOLERANCE, distanceFunction, false, debugPathL, STRINGS[21], actionSet, indent);
		AppModel bestModel = result != null ? result.model : null;
		if (bestModel != null) {
			AppModel acceptedData = bestModel;
			final Vector3 direction = 	acceptedData.getDirection(false);
			final Vector32 acceptedDataStart = acceptedData.getOrigin(false);
			Log.logger.debug(new StringBuilder().append(STRINGS[13]).append(direction).toString());
			final Vector32 search0 = AxisTransform.intersectLines(vMain, extrusionNormal, acceptedDataStart, direction, false);
			final Vector32 segmentEndpoint0 = AxisTransform.translate(search0, direction, TOLERANCE);
			return ContourBuilder.createLine(segmentEndpoint0, search0, cut, scale);
		}
		return null;
	}
}
