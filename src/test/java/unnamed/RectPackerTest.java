package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class RectPackerTest {

	@Test
	void packsLargestFirstOnTheSkylineUntilOneNoLongerFitsTheBin() {
		List<PairItem> items = List.of(new PairItem(0, 0, 60, 60, "a"), new PairItem(0, 0, 40, 40, "b"),
				new PairItem(0, 0, 40, 40, "c"), new PairItem(0, 0, 30, 50, "d"), new PairItem(0, 0, 100, 30, "e"));
		// The bin is 100 by 100. e fills the bottom 30 rows, and a and d sit on top of it.
		ItemPair packed = RectPacker.pack(items, 100, 100);

		// b's best span (x 60) lies on d, 80 high: 80 + 40 overflows the bin, so packing stops there
		assertEquals(List.of("e 0,0", "a 0,30", "d 60,30"),
				packed.first.stream().map(r -> r.tile + " " + r.x + "," + r.y).toList());
		// Tiles left over once packing stops, in this order.
		assertEquals(List.of("c", "b"), packed.second.stream().map(r -> r.tile).toList());
	}
}
