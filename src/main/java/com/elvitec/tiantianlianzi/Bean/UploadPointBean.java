/*
 * Models an upload body that carries pen strokes as nested beans. UploadPointBean holds a key, an
 * hmac and one TextInputBean, which pairs a TextParameterBean with a list of InputUnitsBean, each
 * holding a list of ComponentsBean strokes. Each stroke keeps its x and y coordinates as parallel
 * string lists. Objects are built bottom-up through constructors, because only the constructors
 * take every field at once; setters replace single fields afterwards. No value is validated or
 * defaulted, so a null passed in stays null.
 */
package com.elvitec.tiantianlianzi.Bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Upload body: application key, hmac and the text input. The nesting mirrors the JSON sample
 * below, so field names must stay in step with its keys.
 */
public class UploadPointBean {

    /**
     * applicationKey : appKeyAbc
     * hmac : aaaaaa
     * textInput : {"textParameter":{"textInputMode":"writing","language":"zh","resultDetail":"simple"},"inputUnits":[{"textInputType":"writing","components":[{"type":"pt","x":[183,0,6,14],"y":[657,659,659,677]},{"type":"pt","x":[6,16,30],"y":[659,672,679]},{"type":"pt","x":[17,148,184],"y":[439,434,435]},{"type":"pt","x":[184,187,183],"y":[435,472,512]},{"type":"pt","x":[183,182,186],"y":[511,518,545]},{"type":"pt","x":[186,43,23,12],"y":[545,551,556,558]},{"type":"pt","x":[11,20,8,48],"y":[557,541,519,511]},{"type":"pt","x":[48,115],"y":[511,508]}]},{"textInputType":"writing","components":[{"type":"pt","x":[189,162,113],"y":[471,473,482]},{"type":"pt","x":[113,98,88,75],"y":[482,490,499,507]}]},{"textInputType":"writing","components":[{"type":"pt","x":[141,146,112],"y":[437,455,473]}]}]}
     */

    private String applicationKey;
    /**
     * Stored exactly as passed in; this class computes nothing from the other fields.
     */
    private String hmac;
    /**
     * The constructor stores the reference itself, so later changes to that TextInputBean object
     * show up here.
     */
    private TextInputBean textInput;

    public UploadPointBean(String applicationKey, String hmac, TextInputBean textInput) {
        this.applicationKey = applicationKey;
        this.hmac = hmac;
        this.textInput = textInput;
    }

    public String getApplicationKey() {
        return applicationKey;
    }

    public void setApplicationKey(String applicationKey) {
        this.applicationKey = applicationKey;
    }

    public String getHmac() {
        return hmac;
    }

    public void setHmac(String hmac) {
        this.hmac = hmac;
    }

    public TextInputBean getTextInput() {
        return textInput;
    }

    public void setTextInput(TextInputBean textInput) {
        this.textInput = textInput;
    }

    public static class TextInputBean {
        /**
         * textParameter : {"textInputMode":"writing","language":"zh","resultDetail":"simple"}
         * inputUnits : [{"textInputType":"writing","components":[{"type":"pt","x":[183,0,6,14],"y":[657,659,659,677]},{"type":"pt","x":[6,16,30],"y":[659,672,679]},{"type":"pt","x":[17,148,184],"y":[439,434,435]},{"type":"pt","x":[184,187,183],"y":[435,472,512]},{"type":"pt","x":[183,182,186],"y":[511,518,545]},{"type":"pt","x":[186,43,23,12],"y":[545,551,556,558]},{"type":"pt","x":[11,20,8,48],"y":[557,541,519,511]},{"type":"pt","x":[48,115],"y":[511,508]}]},{"textInputType":"writing","components":[{"type":"pt","x":[189,162,113],"y":[471,473,482]},{"type":"pt","x":[113,98,88,75],"y":[482,490,499,507]}]},{"textInputType":"writing","components":[{"type":"pt","x":[141,146,112],"y":[437,455,473]}]}]
         */

        private TextParameterBean textParameter;
        /**
         * Each entry is one input unit. The list is kept by reference, unlike the coordinate lists
         * in ComponentsBean, which are copied.
         */
        private List<InputUnitsBean> inputUnits;

        public TextInputBean(TextParameterBean textParameter, List<InputUnitsBean> inputUnits) {
            this.textParameter = textParameter;
            this.inputUnits = inputUnits;
        }

        public TextParameterBean getTextParameter() {
            return textParameter;
        }

        public void setTextParameter(TextParameterBean textParameter) {
            this.textParameter = textParameter;
        }

        public List<InputUnitsBean> getInputUnits() {
            return inputUnits;
        }

        public void setInputUnits(List<InputUnitsBean> inputUnits) {
            this.inputUnits = inputUnits;
        }

        /**
         * Values are stored exactly as passed; the sample's writing, zh and simple are not
         * enforced anywhere here.
         */
        public static class TextParameterBean {
            /**
             * textInputMode : writing
             * language : zh
             * resultDetail : simple
             */

            private String textInputMode;
            private String language;
            private String resultDetail;

            public TextParameterBean(String textInputMode, String language, String resultDetail) {
                this.textInputMode = textInputMode;
                this.language = language;
                this.resultDetail = resultDetail;
            }

            public String getTextInputMode() {
                return textInputMode;
            }

            public void setTextInputMode(String textInputMode) {
                this.textInputMode = textInputMode;
            }

            public String getLanguage() {
                return language;
            }

            public void setLanguage(String language) {
                this.language = language;
            }

            public String getResultDetail() {
                return resultDetail;
            }

            public void setResultDetail(String resultDetail) {
                this.resultDetail = resultDetail;
            }
        }

        /**
         * One unit groups a list of strokes under a type string. In the sample the first unit has
         * eight strokes, the second two and the third one.
         */
        public static class InputUnitsBean {
            /**
             * textInputType : writing
             * components : [{"type":"pt","x":[183,0,6,14],"y":[657,659,659,677]},{"type":"pt","x":[6,16,30],"y":[659,672,679]},{"type":"pt","x":[17,148,184],"y":[439,434,435]},{"type":"pt","x":[184,187,183],"y":[435,472,512]},{"type":"pt","x":[183,182,186],"y":[511,518,545]},{"type":"pt","x":[186,43,23,12],"y":[545,551,556,558]},{"type":"pt","x":[11,20,8,48],"y":[557,541,519,511]},{"type":"pt","x":[48,115],"y":[511,508]}]
             */

            private String textInputType;
            /**
             * Kept by reference, so adding to the caller's list after construction also changes
             * this unit.
             */
            private List<ComponentsBean> components;

            public InputUnitsBean(String textInputType, List<ComponentsBean> components) {
                this.textInputType = textInputType;
                this.components = components;
            }

            public String getTextInputType() {
                return textInputType;
            }

            public void setTextInputType(String textInputType) {
                this.textInputType = textInputType;
            }

            public List<ComponentsBean> getComponents() {
                return components;
            }

            public void setComponents(List<ComponentsBean> components) {
                this.components = components;
            }

            /**
             * One stroke. x and y are parallel lists, and index i of each gives one point, so the
             * pairing relies on the caller giving both the same length. In the sample, x
             * [183,0,6,14] with y [657,659,659,677] gives the points (183,657), (0,659), (6,659)
             * and (14,677).
             */
            public static class ComponentsBean {
                /**
                 * type : pt
                 * x : [183,0,6,14]
                 * y : [657,659,659,677]
                 */

                private String type;
                /**
                 * Held as strings, unlike the bare numbers in the sample, so callers convert each
                 * coordinate before adding it.
                 */
                private List<String> x;
                private List<String> y;


                /**
                 * Copies x and y into new ArrayLists, so later edits to the caller's lists don't
                 * reach this stroke; a null list throws NullPointerException here.
                 */
                public ComponentsBean(String type, List<String> x, List<String> y) {
                    this.type = type;
                    this.x = new ArrayList<>(x);
                    this.y = new ArrayList<>(y);
                }

                public String getType() {
                    return type;
                }

                public void setType(String type) {
                    this.type = type;
                }

                public List<String> getX() {
                    return x;
                }

                /**
                 * Unlike the constructor, the setters store the given list itself without copying,
                 * so the caller's later edits show through.
                 */
                public void setX(List<String> x) {
                    this.x = x;
                }

                public List<String> getY() {
                    return y;
                }

                public void setY(List<String> y) {
                    this.y = y;
                }
            }
        }
    }
}
