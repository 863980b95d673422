/*
 * Background thread that animates a ProgressPanel. In state 3 it advances the panel's offset by
 * 10, and in state 4 it blends the foreground between the palette's two colors. It then repaints,
 * sleeps for the panel's delay, and stops once panel.running is false.
 */
package unnamed;

import java.awt.Color;

/**
 * Color Animator which cyclically modifies foregroung color between two configured colors.
 */
class ColorAnimator extends Thread {
    final ProgressPanel panel;
    double phase = 0.0;

    ColorAnimator(ProgressPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        final var path = AppPaths.currentPath();
        // With a current path the flag starts false, so one frame is drawn before running is first
        // checked; after that, checks and frames alternate.
        boolean keepRunning = path == null;
        while (true) {
            if (keepRunning) {
                if (!panel.running) {
                    return;
                }
                keepRunning = false;
            } else {
                if (panel.state == 3) {
                    panel.offset += 10;
                } else if (panel.state == 4 && panel.palette != null) {
                    // compute color interpolation coefficients
                    phase += Math.PI / 10;
                    // The weights always sum to 1 and phase rises by π/10 a frame, so the first
                    // frame gives about 0.976 and 0.024, and color2 is reached fully ten frames
                    // later at π.
                    final var coeff1 = (1 + Math.cos(phase)) / 2;
                    final var coeff2 = (1 - Math.cos(phase)) / 2;
                    phase %= 2 * Math.PI;

                    // interpolate colors
                    final var color1 = panel.palette.getColor1();
                    final var color2 = panel.palette.getColor2();
                    final var red = Math.min(Math.max((int) ((color1.getRed() * coeff1) + (color2.getRed() * coeff2)), 0),
                                             255);
                    final var green = Math.min(Math.max((int) ((color1.getGreen() * coeff1) + (color2.getGreen() * coeff2)), 0),
                                               255);
                    final var blue = Math.min(Math.max((int) ((color1.getBlue() * coeff1) + (color2.getBlue() * coeff2)), 0),
                                              255);
                    panel.setForeground(new Color(red, green, blue));
                }
                // redraw
                panel.repaint();

                // pause
                try {
                    sleep(panel.delay);
                } catch (InterruptedException e) {
                    // An interrupt stops the thread only when no current path exists.
                    if (path == null) {
                        return;
                    }
                }
                keepRunning = true;
            }
        }
    }
}
