// Stand-in for YetAnotherConfigLib's IntegerSliderControllerBuilder: a whole number kept within the
// slider's range and on its steps.
package dev.isxander.yacl3.api.controller;

import dev.isxander.yacl3.api.Option;

public final class IntegerSliderControllerBuilder implements ControllerBuilder<Integer> {
    private int min = Integer.MIN_VALUE;
    private int max = Integer.MAX_VALUE;
    private int step = 1;

    /**
     * Ignores the option, which YetAnotherConfigLib binds the controller to.
     */
    public static IntegerSliderControllerBuilder create(Option<Integer> option) {
        return new IntegerSliderControllerBuilder();
    }

    public IntegerSliderControllerBuilder range(Integer min, Integer max) {
        this.min = min;
        this.max = max;
        return this;
    }

    public IntegerSliderControllerBuilder step(Integer step) {
        this.step = step;
        return this;
    }

    @Override
    public Integer parse(String text) {
        int value = Math.max(min, Math.min(max, Integer.parseInt(text.trim())));
        return min + Math.round((value - min) / (float) step) * step;
    }
}
