package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import geometry.Vector32;

public class LayerSlicer
{
	private static final String[] strings;

	public static LayerItem createBlock(final Camera camera, final Project project, final double left, final double bottom, final double front, final double right, final double top, final double back, final String name)
	{
		final BoundaryBuilder boundary = BoundaryBuilder.build(camera, project, left, bottom, front, right, top, back, name, 0.5f, false, false, false, false, false);
		final Filter filter = project.getFilter();
		final AxisItem downEdge = filter.findAxis(strings[4], 0, filter.getRoot().getId(), null);
		return LayerItem.initialize(boundary, LayerItem.class, name, downEdge);
	}

	public static Panel findAnchor(final ConstraintItem item, final double scaleFactor)
	{
		if (item == null)
			return null;
		final BoundingBox box = item.getBoundingBox();
		if (!BoundingBox.isValid(box))
			return null;
		box.scale(scaleFactor);
		final BoundaryBuilder boundaryBuilder = BoundaryBuilder.fromBox(box, item.getParent());
		if (boundaryBuilder == null)
			return null;
		return LayerItem.instantiate(boundaryBuilder, Panel.class);
	}

	public static Map<Project, List<LayerItem>> sliceByLevel(final double slabHeight)
	{
		final List<HardwareInfo> dataProcessorList = Settings2.getProcessors();
		if (StringUtil.isEmpty(dataProcessorList))
			return null;
		final Map<Project, List<LayerItem>> output = new HashMap<>();
		final Iterator processorIterator = dataProcessorList.iterator();

		while (true)
		{
			if (!processorIterator.hasNext())
				return output;

			final HardwareInfo dataProcessor = (HardwareInfo) processorIterator.next();
			final BaseProcessor cloud = dataProcessor.getProcessor();
			if (cloud == null)
				continue;
			final BoundingBox bounds = cloud.getBounds(true);
			final Defaults root = cloud.getDefaults();
			if (root == null)
				continue;
			final Project project = cloud.getProject();
			final int level = cloud.levelFor(0.2 * slabHeight);
			final double yMin = bounds.getMin().y;
			final int binCount = 1 + (int) ((bounds.getMax().y - yMin) / slabHeight);
			double yMax = yMin + slabHeight * binCount;
			final int[] stats = new int[]
			{ Integer.MIN_VALUE, 0 };
			final int[] bins = new int[binCount];
			Function<PointCloudSpec, Boolean> processor = (node) ->
			{
				final int nodeLevel = node.getLevel();
				if (nodeLevel == level)
				{
					final List<Element2> points = ((Defaults) node).collect((Function<Element2, Element2>) SampleWrapper::new);
					if (!StringUtil.isEmpty(points))
					{
						final Iterator pointIterator = points.iterator();

						while (pointIterator.hasNext())
						{
							final Element2 point = (Element2) pointIterator.next();
							double dY = point.getY();
							final int index = (int) Math.round((dY - yMin) / slabHeight);
							if (index < 0 || index >= bins.length)
								continue;

							++bins[index];
							if (bins[index] > stats[0])
								stats[0] = bins[index];
							++stats[1];
						}
					}
				}

				return nodeLevel <= level;
			};
			root.visit(processor::apply);
			Histogram histogram = new Histogram(bins, yMin, yMax, slabHeight, stats[1], stats[0]);
			double binScale = slabHeight;
			int smoothRadius = (int) Math.ceil(2.0 * slabHeight / binScale);
			histogram = histogram.smooth(smoothRadius, true, 0.2);
			final List<LayerItem> layers = new ArrayList();
			output.put(project, layers);
			int index = 0;
			final int[] counts = histogram.getCounts();
			int countLength = counts.length;

			int n;
			for (n = 0; n < countLength; ++n)
			{
				int binValue = counts[n];
				double yPosPrev = yMin + index++ * slabHeight;
				if (binValue > 0)
				{
					int aboveCount = 0;
					int belowCount = 0;
					BoundingBox areaBounds = new BoundingBox();
					final List<Element2> binPoints = root.collect((Function<Element2, Element2>) SampleWrapper::new);
					if (!StringUtil.isEmpty(binPoints))
					{
						final Iterator binPointIterator = binPoints.iterator();

						while (binPointIterator.hasNext())
						{
							Element2 point = (Element2) binPointIterator.next();
							if (Math.abs(point.getY() - yPosPrev) < 0.5 * slabHeight)
							{
								areaBounds.include(point.getX(), point.getY(), point.getZ());
								final ImageItem image = project.getImages().find(point.getImageKey());
								if (image != null)
								{
									final Vector32 ipos = image.getPosition();
									if (ipos.y > point.getY())
									{
										++aboveCount;
									}

									if (ipos.y < point.getY())
										++belowCount;
								}
							}
						}
					}

					if (BoundingBox.isValid(areaBounds))
					{
						areaBounds.grow(0.1D, 0.0D, 0.1D);
						final int bestLevel = aboveCount > belowCount ? 1 : 2;
						String levelName = bestLevel == 1 ? strings[6] : (bestLevel == 2 ? strings[1] : strings[2]);
						String nodeName = levelName + " " + StringUtil.formatLength(yPosPrev, 1, LengthUnit.METRE);

						Log.logger.debug(strings[3] + nodeName + strings[7] + yPosPrev);

						Camera camera = new Camera();
						camera.setPosition(areaBounds.getCenter());
						camera.setOrientation(Bounds.defaultOrientation(), false);

						double halfD = 0.5 * areaBounds.getDepth();
						double halfW = 0.5 * areaBounds.getWidth();
						double halfH = 0.5 * areaBounds.getHeight();

						LayerItem layerNode = LayerSlicer.createBlock(camera, project, -halfW, -halfH, -halfD, halfW, halfH, halfD, nodeName);
						if (layerNode != null)
							layers.add(layerNode);
					}
				}
			}

			// Add a block for the gap between each pair of neighbouring layers
			final int lastIndex = layers.size() - 1;
			for (n = 0; n < lastIndex; ++n)
			{
				LayerItem thisLayer = layers.get(n);
				LayerItem nextLayer = layers.get(n + 1);

				final BoundingBox boxt = thisLayer.getBox();
				final BoundingBox boxb = nextLayer.getBox();

				final Vector32 o11 = boxt.getMin();
				final Vector32 o12 = boxt.getMax();
				final Vector32 o21 = boxb.getMin();
				final Vector32 o22 = boxb.getMax();

				final BoundingBox gapBounds = new BoundingBox();
				gapBounds.include(o11.x, o12.y, o11.z);
				gapBounds.include(o12.x, o12.y, o12.z);
				gapBounds.include(o21.x, o21.y, o21.z);
				gapBounds.include(o22.x, o21.y, o22.z);

				final String nodeName = strings[5] + StringUtil.formatLength(o12.y, 1, LengthUnit.METRE) + strings[8] + StringUtil.formatLength(o21.y, 1, LengthUnit.METRE);
				Log.logger.debug(strings[0] + nodeName);

				Camera camera = new Camera();
				camera.setPosition(gapBounds.getCenter());
				camera.setOrientation(Bounds.defaultOrientation(), false);

				double halfD = 0.5 * gapBounds.getDepth();
				double halfW = 0.5 * gapBounds.getWidth();
				double halfH = 0.5 * gapBounds.getHeight();

				LayerItem layerNode = LayerSlicer.createBlock(camera, project, -halfW, -halfH, -halfD, halfW, halfH, halfD, nodeName);
				if (layerNode != null)
					layers.add(layerNode);
			}
		}
	}

	// Decodes the string table from two packed blocks, each with its own seed
	static
	{
		final String[] out = new String[9];
		int index = 0;

		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\u0019';
		int pos = -1;
		int seed = 81;
		boolean lastBlock = false;

		while (true)
		{
			if (pos + 1 + chunkLength > packedLength) break;
			pos++;
			final char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			for (int n = 0; n < chars.length; n++)
			{
				int mask;
				switch (n % 7)
				{
					case 0:
						mask = 81;
						break;
					case 1:
						mask = 50;
						break;
					case 2:
						mask = 21;
						break;
					case 3:
						mask = 107;
						break;
					case 4:
						mask = 118;
						break;
					case 5:
						mask = 4;
						break;
					default:
						mask = 88;
						break;
				}
				chars[n] = (char) (chars[n] ^ (seed ^ mask));
			}
			out[index++] = new String(chars).intern();

			if ((pos += chunkLength) < packedLength)
			{
				chunkLength = packed.charAt(pos);
				continue;
			}
			if (lastBlock)
				break;

			packed = "";
			packedLength = "".length();
			chunkLength = '\u000e';
			pos = -1;
			seed = 127;
			lastBlock = true;
		}

		strings = out;
	}
}
