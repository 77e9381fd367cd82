package br.com.calvetix.send.mail.activity;

public final class R {
    public static final class array {
        public static final int audio_opcoes=0x7f040000;
        public static final int fotos_opcoes=0x7f040001;
        public static final int video_opcoes=0x7f040002;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int black=0x7f050001;
        public static final int red=0x7f050000;
    }
    public static final class drawable {
        public static final int clique_photo=0x7f020000;
        public static final int clique_video=0x7f020001;
        public static final int icon=0x7f020002;
        public static final int icon_audio=0x7f020003;
        public static final int icon_comprar=0x7f020004;
        public static final int icon_enviar=0x7f020005;
        public static final int icon_foto=0x7f020006;
        public static final int icon_nenhum=0x7f020007;
        public static final int icon_todos=0x7f020008;
        public static final int icon_video=0x7f020009;
        public static final int mic=0x7f02000a;
        public static final int rec=0x7f02000b;
        public static final int splash=0x7f02000c;
        public static final int stop=0x7f02000d;
        public static final int stop2=0x7f02000e;
        public static final int video_escolhido=0x7f02000f;
    }
    public static final class id {
        public static final int adMob=0x7f070001;
        public static final int btnStart=0x7f070004;
        public static final int btnStop=0x7f070005;
        public static final int chronometer1=0x7f070003;
        public static final int figura=0x7f07000d;
        public static final int imageView1=0x7f07000a;
        public static final int listView1=0x7f070009;
        public static final int propaganda1=0x7f070000;
        public static final int propaganda2=0x7f070006;
        public static final int tableGravador=0x7f070002;
        public static final int tableLayout1=0x7f07000b;
        public static final int tableLinhaVazia=0x7f070007;
        public static final int tableRow1=0x7f07000c;
        public static final int tableRow4=0x7f070008;
        public static final int textTitulo=0x7f07000e;
    }
    public static final class layout {
        public static final int layout_audio=0x7f030000;
        public static final int layout_foto_video=0x7f030001;
        public static final int layout_linha_todos=0x7f030002;
    }
    public static final class string {
        public static final int alterar=0x7f060011;
        public static final int alterar_erro=0x7f060013;
        public static final int alterar_sucesso=0x7f060012;
        public static final int anexar=0x7f060006;
        public static final int anexar_erro=0x7f06000c;
        public static final int anexar_pergunta=0x7f06000a;
        public static final int anexar_sucesso=0x7f06000b;
        public static final int anexo=0x7f06001b;
        public static final int app_name=0x7f060000;
        public static final int audio=0x7f060002;
        public static final int buscando=0x7f06000d;
        public static final int cancelar=0x7f060018;
        public static final int deletar=0x7f060014;
        public static final int deletar_erro=0x7f060017;
        public static final int deletar_pergunta=0x7f060015;
        public static final int deletar_sucesso=0x7f060016;
        public static final int enviar=0x7f060005;
        public static final int escolha=0x7f060001;
        public static final int foto=0x7f060003;
        public static final int menu_desmarcar=0x7f060008;
        public static final int menu_enviar=0x7f060009;
        public static final int menu_marcar=0x7f060007;
        public static final int nao=0x7f06001a;
        public static final int nenhum_arquivo=0x7f06000e;
        public static final int nenhum_selecionado=0x7f06000f;
        public static final int renomear=0x7f060010;
        public static final int sim=0x7f060019;
        public static final int versaopro=0x7f06001c;
        public static final int video=0x7f060004;
    }
}
