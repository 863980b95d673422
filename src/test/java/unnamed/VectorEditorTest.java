package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import geometry.Point2DLike;
import geometry.Vector32;

/** The vector editor's pick mode (its rows are laid out from hidden strings, so the editor is built without them). */
class VectorEditorTest {

	/** A pixel of an image view. */
	record Pixel(double x, double y) implements Point2DLike {
	}

	@Test
	void clickInPickModeTakesTheClickedPixel() {
		VectorEditor editor = new VectorEditor(new Messages(null), true, MarkerPosition.TUPLE2_INT, EditMode.ENABLED,
				null) {
			@Override
			public void setup() {
			}
		};
		editor.pickedPoint = editor.getPoint(); // pick mode, as the pick button leaves it
		InteractionEvent pick = new InteractionEvent(null, MouseAction.MOUSE_CLICK, new Pixel(12, 34));
		pick.setTarget(null, PickMode.PIXEL_SELECT);
		MouseEvent2 click = new MouseEvent2(MouseEventKind.MOUSE_CLICKED, 1, 0, 12, 34);
		click.interaction = pick;

		assertTrue(editor.handleMouse(click));
		Vector32 point = editor.getPoint();
		assertEquals(12, point.x);
		assertEquals(34, point.y);
	}
}
